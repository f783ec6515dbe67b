/*
 * Click handler that toggles one app's package name in a shared selection set: it removes the name
 * when the captured checked flag is true and adds it otherwise.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class DrawerTabEditAppToggle(
    private val checked: Boolean,
    private val app: AppInfo,
    private val selectedDelegate: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        selectedDelegate.value = if (checked)
            selectedDelegate.value - app.packageName
        else
            selectedDelegate.value + app.packageName
    }

}
