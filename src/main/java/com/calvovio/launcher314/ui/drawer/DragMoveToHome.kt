package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.delay

/**
 * Waits 600ms; if the drop zone is still hovered and there's still a dragged
 * item, delivers it to home at the dragged item's center and marks
 * transferredToHome = true.
 */
internal suspend fun delayedDropToHome(
    onDragToHome: (Any, Offset) -> Unit,
    isDropZoneHovered: MutableState<Boolean>,
    draggedItem: MutableState<Any?>,
    dragCellSize: MutableState<IntSize>,
    dragStartOffset: MutableState<Offset>,
    dragOffset: MutableState<Offset>,
    transferredToHome: MutableState<Boolean>
) {
    delay(600)
    // Re-checked after the delay because hover or drag may have ended meanwhile. Cancellation
    // during the delay delivers nothing.
    if (isDropZoneHovered.value && draggedItem.value != null) {
        val item = draggedItem.value!!
        val cellSize = dragCellSize.value
        val itemCenter = Offset(
            cellSize.width / 2f,
            cellSize.height / 2f
        )
        // For example, start (100,200) + offset (50,-30) + center of an 80x100 cell (40,50) gives
        // (190,220).
        val dropPosition = dragStartOffset.value + dragOffset.value + itemCenter
        onDragToHome(item, dropPosition)
        transferredToHome.value = true
    }
}
