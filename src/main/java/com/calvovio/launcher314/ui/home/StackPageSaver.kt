/*
 * Records the pager's current page in currentStackPage and, for widgets with a stack id, in
 * stackPageMap, then persists the whole map to shared preferences.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.calvovio.launcher314.ui.widgets.PlacedWidget

/**
 * Save the current stack page to the stackPageMap and persist it.
 */
internal suspend fun saveStackPage(
    stackPagerState: PagerState,
    widget: PlacedWidget,
    stackPageMap: SnapshotStateMap<String, Int>,
    appContext: Context,
    currentStackPage: MutableIntState
) {
    currentStackPage.intValue = stackPagerState.currentPage
    if (widget.stackId != null) {
        stackPageMap[widget.stackId!!] = stackPagerState.currentPage
        // Serializes every entry, e.g. {s1=0, s2=2} becomes "s1=0,s2=2"; the full map is rewritten
        // on each call.
        val mappingString = stackPageMap.entries.joinToString(",", transform = StackPageEntryFormatter)
        // apply commits the edit in the background.
        appContext.getSharedPreferences("app_drawer_settings", Context.MODE_PRIVATE)
            .edit()
            .putString("widget_stack_pages", mappingString)
            .apply()
    }
}
