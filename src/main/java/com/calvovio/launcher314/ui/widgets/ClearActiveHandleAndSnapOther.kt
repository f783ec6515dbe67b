/*
 * Ends a handle drag as a no-argument callback with the same body as ClearActiveHandleAndSnap. It
 * nulls the shared active-handle state and then forwards the scope, the four frame Animatables,
 * both cell sizes and the four cell-index states to snapFrameToCells.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Clear active handle and snap frame to cells when the top handle drag ends.
 */
internal class ClearActiveHandleAndSnapOther(
    private val activeHandle: MutableState<String?>,
    private val scope: CoroutineScope,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val cellWidth: Int,
    private val cellsLeft: MutableIntState,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val cellHeight: Int,
    private val cellsTop: MutableIntState,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val cellsRight: MutableIntState,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val cellsBottom: MutableIntState
) : () -> Unit {
    /**
     * No argument or drag data is read, so repeated calls repeat the same clear-and-snap sequence.
     */
    override fun invoke() {
        (activeHandle).value = null
        // The order is fixed: left edge, cell width, left index, then top, height and top index,
        // then right and bottom. Each edge's Animatable comes right before its matching cell-index
        // state.
        snapFrameToCells(
            scope, frameLeft, cellWidth, cellsLeft,
            frameTop, cellHeight, cellsTop, frameRight, cellsRight,
            frameBottom, cellsBottom
        )
    }
}
