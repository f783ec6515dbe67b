/*
 * Same toggle as ToggleGroupExpandedAction but keyed by the launcher's own package name, matching
 * the isExpanded check in LauncherOwnWidgetsItem: a set of one package name gains this one, then
 * loses it on the next call.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableState

@Suppress("LongMethod", "unused")
internal class ToggleOwnAppExpandedAction(
    private val context: Context,
    private val expandedApps: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        expandedApps.setExpandedAppsState(
            if (context.packageName in expandedApps.expandedAppsState)
                expandedApps.expandedAppsState - context.packageName
            else
                expandedApps.expandedAppsState + context.packageName
        )
    }
}
