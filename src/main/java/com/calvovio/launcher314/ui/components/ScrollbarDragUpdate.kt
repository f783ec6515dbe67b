package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Converts a vertical drag on the scrollbar thumb into a scroll position:
 * the drag amount is taken as a fraction of the available track length.
 */
internal class ScrollbarDragUpdate(
    private val available: Float,
    private var scrollFraction: Float,
    private val maxScroll: Int,
    private val coroutineScope: CoroutineScope,
    private val scrollState: ScrollState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        change.consume()
        // A zero-length track would divide by zero, so it gives no movement; otherwise a 50 px
        // drag on a 500 px track adds 0.1.
        val dragFraction = if (available > 0f) dragAmount / available else 0f
        // Clamped so the target never goes above the top or below the bottom of the content.
        val newFraction = (scrollFraction + dragFraction).coerceIn(0f, 1f)
        scrollFraction = newFraction
        val scrollTo = (newFraction * maxScroll).toInt()
        coroutineScope.launch(block = VerticalScrollToValue(scrollState, scrollTo))
    }
}
