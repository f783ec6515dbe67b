package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Translates vertical drags on the grid scrollbar into item scroll positions. */
internal class LazyGridDragHandler(
    private val availableScrollSpace: Float,
    private var scrollOffset: Float,
    private val totalItemsCount: Int,
    private val visibleItemsCount: Int,
    private val coroutineScope: CoroutineScope,
    private val gridState: LazyGridState,
) : Function2<PointerInputChange, Float, Unit> {
    /** Maps the drag amount to a fractional offset and scrolls the grid to the matching item. */
    override fun invoke(change: PointerInputChange, dragAmount: Float) { change.consume();val delta = if (availableScrollSpace > 0) dragAmount / availableScrollSpace else 0f; val newScrollOffset = (scrollOffset + delta).coerceIn(0f, 1f); scrollOffset = newScrollOffset; val targetIndex = (newScrollOffset * (totalItemsCount - visibleItemsCount).coerceAtLeast(0)).toInt().coerceIn(0, (totalItemsCount - 1).coerceAtLeast(0)); coroutineScope.launch(block = LazyGridScrollToItem(gridState, targetIndex)) }
}
