/*
 * Animates a frame's right edge onto a column boundary, reading the column index from the shared
 * state at call time.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableIntState

/** Spring-snap the right edge of a frame to ([cellsRight] + 1) × [cellWidth]. */
internal suspend fun snapFrameRightToCell(
    frameRight: Animatable<Float, AnimationVector1D>,
    cellWidth: Int,
    cellsRight: MutableIntState
) {
    // Index 3 with width 80 targets 320f; the product is an Int before conversion.
    frameRight.animateTo(((cellsRight.intValue + 1) * cellWidth).toFloat(), spring(stiffness = 1500f))
}
