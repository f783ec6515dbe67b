/*
 * Turns a double-tap into the optional callback only when its x position falls within the thumb's
 * touch radius of the thumb's current pixel position.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

// Invokes onDoubleTap only when the double-tap lands within the thumb's touch radius.
internal class ThumbDoubleTapHandler(
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val config: HorizontalSliderConfig,
    private val pointerScope: PointerInputScope,
    private val onDoubleTap: (() -> Unit)?
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Example: min 0, max 10 and value 2.5 give 0.25, so on a 400 px track the thumb sits at
        // 100 px.
        val fraction = (animatedValue.value - config.minValue) / (config.maxValue - config.minValue)
        val thumbXPx = fraction * pointerScope.size.width
        if (abs(offset.x - thumbXPx) <= with(pointerScope) { THUMB_TOUCH_RADIUS.toPx() }) {
            onDoubleTap?.invoke()
        }
    }
}
