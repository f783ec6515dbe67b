package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/** Pointer input block that handles vertical drags on the grid scrollbar. */
internal class LazyGridDragScope(
    private val isThumbSelected: MutableState<Boolean>,
    private val availableScrollSpace: Float,
    private val scrollOffset: Float,
    private val totalItemsCount: Int,
    private val visibleItemsCount: Int,
    private val coroutineScope: CoroutineScope,
    private val gridState: LazyGridState,
) : suspend (PointerInputScope) -> Unit {
    /** Installs the vertical drag gesture detector. */
    override suspend fun invoke(scope: PointerInputScope) { scope.detectVerticalDragGestures(onDragStart = LazyGridDragStartHandler(isThumbSelected), onDragEnd = LazyGridDragEndHandler(isThumbSelected), onDragCancel = LazyGridDragCancelHandler(isThumbSelected), onVerticalDrag = LazyGridDragHandler(availableScrollSpace, scrollOffset, totalItemsCount, visibleItemsCount, coroutineScope, gridState)) }
}
