/*
 * Animates the widget drop value to 1 over 300 ms.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun widgetDropAnimation(widgetDropAnim: Animatable<Float, AnimationVector1D>) {
    // Unlike dropAnimation there is no reset, so it starts from whatever value the caller left.
    widgetDropAnim.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
}
