package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to the given page.
 */
internal suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    // Suspends until the animation ends. Cancelling the caller's coroutine stops it.
    pagerState.animateScrollToPage(page)
}
