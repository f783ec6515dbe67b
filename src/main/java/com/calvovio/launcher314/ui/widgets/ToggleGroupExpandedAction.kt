/*
 * Toggles an app group's expansion by adding its package name to the shared expanded set or
 * removing it; a new set is written back each time rather than changing the old one.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

@Suppress("LongMethod", "unused")
internal class ToggleGroupExpandedAction(
    private val appGroup: AppWidgetGroup,
    private val expandedApps: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        expandedApps.setExpandedAppsState(
            if (appGroup.packageName in expandedApps.expandedAppsState)
                expandedApps.expandedAppsState - appGroup.packageName
            else
                expandedApps.expandedAppsState + appGroup.packageName
        )
    }
}
