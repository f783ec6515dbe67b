package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.launch

/** Scrolls the carousel to [page] without changing any edit state. */
internal class OnTapScroll(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {

    /**
     * Fire-and-forget: the scroll is launched and invoke returns immediately, adding no history
     * entry and touching no filter state.
     */
    override fun invoke() {
        scope.launch {
            pagerState.animateScrollToPage(page)
        }
    }
}
