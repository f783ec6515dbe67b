/*
 * Click handler that hides the context menu and then passes the app's package name to
 * uninstallApp.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.helpers.uninstallApp

internal class UninstallHomeAppAction(
    private val context: Context,
    private val homeApp: HomeScreenApp,
    private val showContextMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        // The home entry is not removed here; only the uninstall helper runs.
        uninstallApp(context, homeApp.packageName)
    }
}
