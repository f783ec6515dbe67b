/*
 * Exposes a Float State as a lambda that reads its current value on each call.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State

private class EffectiveSwipeYProvider(
    private val effectiveSwipeY: State<Float>
) : () -> Float {
    override fun invoke(): Float = effectiveSwipeY.value
}
