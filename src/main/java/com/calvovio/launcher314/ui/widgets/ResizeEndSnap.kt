/*
 * A no-argument callback, run when resizing ends, that clears the active handle and then passes
 * the coroutine scope, the four frame edges, the cell sizes and the cell-count states to
 * snapFrameToCells.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.AnimationVector1D

internal class ResizeEndSnap(
    private val activeHandleState: androidx.compose.runtime.MutableState<String?>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val frameLeft: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val cellWidth: Int,
    private val cellsLeftState: androidx.compose.runtime.MutableIntState,
    private val frameTop: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val cellHeight: Int,
    private val cellsTopState: androidx.compose.runtime.MutableIntState,
    private val frameRight: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val cellsRightState: androidx.compose.runtime.MutableIntState,
    private val frameBottom: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val cellsBottomState: androidx.compose.runtime.MutableIntState
) : () -> Unit {
  override fun invoke() {
    // The handle is cleared before the snap is requested, so each call does these two steps in
    // this order.
    setActiveHandle(activeHandleState, null)
    // Arguments run in edge order left, top, right, bottom; cellWidth sits only beside left and
    // cellHeight only beside top, so right and bottom carry no cell size of their own.
    snapFrameToCells(
        scope,
        frameLeft,
        cellWidth,
        cellsLeftState,
        frameTop,
        cellHeight,
        cellsTopState,
        frameRight,
        cellsRightState,
        frameBottom,
        cellsBottomState)
  }
}
