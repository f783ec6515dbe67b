/*
 * Cycles a widget stack's pager for as long as the calling coroutine runs, hiding each page change
 * behind a 300 ms fade out and fade in.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import kotlinx.coroutines.delay

/**
 * Stack slideshow auto-advance.
 * Waits the configured interval, fades out, advances page, fades in.
 */
internal suspend fun runStackSlideshow(
    slideshowAlpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    slideshowEnabled: Boolean,
    stackWidgets: List<PlacedWidget>,
    slideshowIntervalMs: Long,
    isWidgetBeingDragged: Boolean,
    stackPagerState: PagerState,
    showWidgetMenu: MutableState<Boolean>
) {
    // Restores full opacity first, so a run cancelled mid-fade does not leave the stack faded when
    // this starts again.
    slideshowAlpha.snapTo(1f)
    if (!slideshowEnabled || stackWidgets.size <= 1) return
    delay(slideshowIntervalMs)
    while (true) {
        // isWidgetBeingDragged is a fixed parameter, so only the menu flag is read afresh on each
        // pass.
        if (!showWidgetMenu.value && !isWidgetBeingDragged) {
            slideshowAlpha.animateTo(0f, tween(300))
            // Wraps to the first page: with 3 widgets, page 2 advances to (2+1)%3 = 0.
            stackPagerState.scrollToPage((stackPagerState.currentPage + 1) % stackWidgets.size)
            slideshowAlpha.animateTo(1f, tween(300))
        }
        delay(slideshowIntervalMs)
    }
}
