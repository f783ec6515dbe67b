/*
 * Predicate that tells whether the home grid item at this index and page is the one being dragged
 * from that same page.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class DraggedItemMatch(
    private val index: Int,
    private val page: Int,
    private val draggedItemIndex: MutableState<Int?>,
    private val draggedFromDock: MutableState<Boolean>,
    private val dragSourcePage: MutableIntState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val dragged = draggedItemIndex.value
        // A drag that started in the dock never matches, even when its index equals this one; all
        // three states are read fresh on every call.
        return dragged == index && !draggedFromDock.value && page == dragSourcePage.intValue
    }
}
