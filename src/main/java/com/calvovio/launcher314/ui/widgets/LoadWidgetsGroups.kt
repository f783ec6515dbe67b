/*
 * Fetches widgets grouped by app, stores them in the shared groups state, resets expansion so no
 * app is open, and only then clears the loading flag.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun loadWidgetsGroups(
    context: Context,
    appGroups: MutableState<List<AppWidgetGroup>>,
    expandedApps: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>
) {
    val groups = loadWidgetsGroupedByApp(context)
    appGroups.value = groups
    // Start with all apps collapsed
    expandedApps.value = emptySet()
    isLoading.value = false
}
