/*
 * A suspending block that ignores its scope and sets frameRight to newRight at once through
 * snapTo, stopping any running animation.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.AnimationVector1D

private class SnapFrameRightAnimation(
    private val frameRight: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val newRight: Float
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    frameRight.snapTo(newRight)
  }
}
