/*
 * Marks the slider as pressed while a press that starts within the thumb's touch radius is held;
 * presses elsewhere leave isPressed untouched.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

// Press-state on the thumb. Resets on release/cancel.
internal suspend fun PressGestureScope.thumbPressGesture(
    offset: Offset,
    animatedValue: Animatable<Float, AnimationVector1D>,
    config: HorizontalSliderConfig,
    pointerScope: PointerInputScope,
    isPressed: MutableState<Boolean>
) {
    val fraction = (animatedValue.value - config.minValue) / (config.maxValue - config.minValue)
    val thumbXPx = fraction * pointerScope.size.width
    // toPx is called directly because the press scope also provides density.
    if (abs(offset.x - thumbXPx) <= THUMB_TOUCH_RADIUS.toPx()) {
        isPressed.value = true
        try {
            tryAwaitRelease()
        } finally {
            isPressed.value = false
        }
    }
}
