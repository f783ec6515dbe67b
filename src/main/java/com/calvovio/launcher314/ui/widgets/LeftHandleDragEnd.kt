/*
 * Ends a left-handle drag by clearing the active handle and then calling snapFrameToCells on
 * scope. It passes all four frame edges, their cell states and the cell sizes.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LeftHandleDragEnd(
    private val activeHandleState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val cellWidth: Int,
    private val cellsLeftState: MutableIntState,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val cellHeight: Int,
    private val cellsTopState: MutableIntState,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val cellsRightState: MutableIntState,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val cellsBottomState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        setActiveHandle(activeHandleState, null)
        // This runs on every drag end, even if no snap point was crossed. LeftHandleDrag snaps
        // frameLeft to raw pixel positions, so the frame can be left between cell boundaries.
        snapFrameToCells(
            scope, frameLeft, cellWidth, cellsLeftState,
            frameTop, cellHeight, cellsTopState,
            frameRight, cellsRightState,
            frameBottom, cellsBottomState
        )
    }

}
