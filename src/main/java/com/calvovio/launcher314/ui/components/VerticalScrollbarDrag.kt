/*
 * Connects vertical drags on a scrollbar to thumb-selection state and content scrolling. The
 * start, end and cancel handlers share isThumbSelected, while ScrollbarDragUpdate turns each drag
 * delta into a launched scroll on scrollState. The call suspends inside its pointer-input
 * coroutine.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/** Tracks thumb selection while dragging and scrolls the content to follow the thumb. */
internal suspend fun PointerInputScope.detectScrollbarDrag(
    isThumbSelected: MutableState<Boolean>,
    available: Float,
    scrollFraction: Float,
    maxScroll: Int,
    coroutineScope: CoroutineScope,
    scrollState: ScrollState
) {
    // One ScrollbarDragUpdate instance serves every drag this detector sees, so its running
    // fraction starts from the scrollFraction passed here and carries over between gestures.
    detectVerticalDragGestures(
        onDragStart = VerticalDragStartHandler(isThumbSelected),
        onDragEnd = VerticalDragEndHandler(isThumbSelected),
        onDragCancel = VerticalDragCancelHandler(isThumbSelected),
        onVerticalDrag = ScrollbarDragUpdate(available, scrollFraction, maxScroll, coroutineScope, scrollState)
    )
}
