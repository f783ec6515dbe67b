/*
 * Scrolls the pager to the page held in widgetDragSourcePage via animateToLogical, with a 300 ms
 * fast-out-slow-in tween.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

internal suspend fun widgetDropScroll(pagerState: PagerState, totalPages: MutableIntState, widgetDragSourcePage: MutableIntState) {
    // Both states are read once, when the call starts.
    pagerState.animateToLogical(
        totalPages.intValue, widgetDragSourcePage.intValue, tween(300, easing = FastOutSlowInEasing)
    )
}
