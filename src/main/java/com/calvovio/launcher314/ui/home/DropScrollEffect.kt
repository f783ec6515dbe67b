/*
 * Starts the post-drop effects in the receiver scope: an optional scroll back to a page and the
 * drop animation, each in its own coroutine.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.dropScrollEffect(
    scrollBackPage: Int?, pagerState: PagerState, totalPages: MutableIntState, dropAnimProgress: Animatable<Float, AnimationVector1D>
): Job {
    // The scroll back runs alongside the drop animation
    if (scrollBackPage != null) {
        launch { scrollBackToPage(pagerState, scrollBackPage, totalPages) }
    }
    // Only the animation's Job is returned, so cancelling it leaves a running scroll back
    // untouched.
    return launch { dropAnimation(dropAnimProgress) }
}
