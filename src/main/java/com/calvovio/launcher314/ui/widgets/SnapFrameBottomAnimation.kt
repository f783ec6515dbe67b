/*
 * A suspending block that ignores its scope and sets frameBottom to newBottom at once through
 * snapTo, stopping any running animation.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.AnimationVector1D

private class SnapFrameBottomAnimation(
    private val frameBottom: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val newBottom: Float
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    frameBottom.snapTo(newBottom)
  }
}
