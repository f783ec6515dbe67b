/*
 * Plays the short drop animation for an app released after being dragged out of a folder,
 * restarting the progress from 0 to 1 over 400 ms. It clears the drop state only once the
 * animation has fully finished.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal suspend fun escapeDropAnimation(
    escapeDropAnim: Animatable<Float, AnimationVector1D>,
    escapeDropApp: MutableState<AppInfo?>,
    escapeDropToFolder: MutableState<Boolean>
) {
    escapeDropAnim.snapTo(0f)
    escapeDropAnim.animateTo(1f, tween(400, easing = FastOutSlowInEasing))
    // If the calling coroutine is cancelled, animateTo throws and these resets are skipped,
    // leaving the dropped app state in place.
    escapeDropApp.value = null
    escapeDropToFolder.value = false
}
