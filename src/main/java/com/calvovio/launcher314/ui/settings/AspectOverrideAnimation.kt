/*
 * Tweens a float from preAspect to postAspect with ease-out timing, passing each frame to
 * AspectOverrideSetter, which writes it into the shared aspectOverride state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

// Animates the aspect override from preAspect to postAspect over 280 ms.
internal suspend fun animateAspectOverride(
    preAspect: Float,
    postAspect: Float,
    aspectOverride: MutableState<Float>
) {
    // Suspends until the tween finishes; cancelling the caller stops it at the last frame written.
    animate(
        initialValue = preAspect,
        targetValue = postAspect,
        animationSpec = tween(durationMillis = 280, easing = FastOutSlowInEasing),
        block = AspectOverrideSetter(aspectOverride)
    )
}
