package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** How long a dragged item must hover in an edge zone before the pager flips. */
private const val EDGE_SCROLL_HOVER_MS = 500L

/**
 * Called on every move of a drag. While the finger stays within [edgeZone] of the left or right
 * screen edge it flips the pager one page that way after [EDGE_SCROLL_HOVER_MS], and again after
 * each further hover. Leaving the edge cancels a pending flip. Returns the job to pass back in as
 * [existingJob] on the next move.
 */
fun handleEdgeScrollDetection(
    finger: Float,
    edgeZone: Float,
    screenWidth: Float,
    currentPage: Int,
    totalPages: Int,
    isAnimatingScroll: Boolean,
    existingJob: Job?,
    scope: CoroutineScope,
    pagerState: PagerState,
    onLeftEdge: (Boolean) -> Unit,
    onRightEdge: (Boolean) -> Unit,
    onEdgeIndicatorSuppressed: (Boolean) -> Unit,
): Job? {
    val atLeft = totalPages > 1 && finger < edgeZone
    val atRight = totalPages > 1 && finger > screenWidth - edgeZone
    onLeftEdge(atLeft)
    onRightEdge(atRight)
    if (!atLeft && !atRight) {
        // A flip already under way is left to finish; only a pending one is cancelled.
        if (isAnimatingScroll) return existingJob
        existingJob?.cancel()
        return null
    }
    if (existingJob?.isActive == true || isAnimatingScroll) return existingJob
    return scope.launch {
        delay(EDGE_SCROLL_HOVER_MS)
        // The indicator is hidden while the page moves, then shown again for the next hover.
        onEdgeIndicatorSuppressed(true)
        try {
            pagerState.animateScrollToPage(if (atLeft) currentPage - 1 else currentPage + 1)
        } finally {
            onEdgeIndicatorSuppressed(false)
        }
    }
}
