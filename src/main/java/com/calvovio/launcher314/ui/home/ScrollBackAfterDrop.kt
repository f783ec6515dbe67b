package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

// Settles the pager back onto `scrollBackPage` after a drop with a 300 ms FastOutSlowIn tween.
internal suspend fun scrollBackAfterDrop(
    pagerState: PagerState,
    scrollBackPage: Int,
    totalPages: MutableIntState,
) {
    // The page count is read at call time, so any page added or removed during the drag is
    // included.
    pagerState.animateToLogical(
        totalPages.intValue,
        scrollBackPage,
        tween(durationMillis = 300, easing = FastOutSlowInEasing),
    )
}
