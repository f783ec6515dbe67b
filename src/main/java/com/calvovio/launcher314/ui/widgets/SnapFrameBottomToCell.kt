/*
 * Animates a frame's bottom edge onto a grid line with a stiff spring, suspending the caller until
 * animateTo finishes.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableIntState

/** Spring-snap the bottom edge of a frame to ([cellsBottom] + 1) × [cellHeight]. */
internal suspend fun snapFrameBottomToCell(
    frameBottom: Animatable<Float, AnimationVector1D>,
    cellHeight: Int,
    cellsBottom: MutableIntState
) {
    // Index 2 with height 100 targets 300f, the lower edge of that cell.
    frameBottom.animateTo(((cellsBottom.intValue + 1) * cellHeight).toFloat(), spring(stiffness = 1500f))
}
