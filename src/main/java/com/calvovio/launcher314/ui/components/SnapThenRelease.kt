/*
 * Ends a thumb drag by jumping to the release point, clearing the drag flags, then springing to
 * the snapped value, more softly after an overflow.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal suspend fun snapThenRelease(
    animatedValue: Animatable<Float, AnimationVector1D>,
    snappedValue: Float,
    wasInOverflow: Boolean,
    dragValue: MutableFloatState,
    isDragging: MutableState<Boolean>,
    isDragOnThumb: MutableState<Boolean>,
    isOverflowSnapping: MutableState<Boolean>
) {
    // So the spring starts where the finger lifted, not at the animation's old value.
    animatedValue.snapTo(dragValue.floatValue)
    isDragging.value = false
    isDragOnThumb.value = false
    val snapSpec = if (wasInOverflow) {
        spring<Float>(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = 300f)
    } else {
        spring<Float>(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = 1500f)
    }
    animatedValue.animateTo(snappedValue, snapSpec)
    // Runs only after animateTo returns, so the overflow flag stays true for the whole bounce.
    isOverflowSnapping.value = false
}
