/*
 * Launches the first app in the current filtered search list, but only when auto-launch was
 * enabled when the object was built.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.State
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.launchApp

/** Drawer callback: launches the top search result when auto-launch-search is enabled. */
class AutoLaunchSearchAction(
    private val autoLaunchSearchEnabled: Boolean,
    private val filteredApps: State<List<AppInfo>>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The flag is a plain Boolean captured at construction, so a later settings change needs a
        // new instance.
        if (autoLaunchSearchEnabled) {
            val filtered = filteredApps.value
            // Does nothing on an empty list.
            filtered.firstOrNull()?.let { context.launchApp(it.packageName, it.userSerial) }
        }
    }
}
