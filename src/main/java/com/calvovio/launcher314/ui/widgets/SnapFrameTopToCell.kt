/*
 * Animates a frame's top edge onto a row boundary, using the same spring stiffness as the bottom
 * and right snaps.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableIntState

/**
 * Spring-snap the top edge of a frame to [cellsTop] × [cellHeight].
 */
internal suspend fun snapFrameTopToCell(
    frameTop: Animatable<Float, AnimationVector1D>,
    cellHeight: Int,
    cellsTop: MutableIntState
) {
    // There is no plus one because the top edge is the cell's near side, so index 2 with height
    // 100 targets 200f.
    frameTop.animateTo((cellsTop.intValue * cellHeight).toFloat(), spring(stiffness = 1500f))
}
