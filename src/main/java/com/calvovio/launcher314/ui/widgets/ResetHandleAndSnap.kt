/*
 * Callback that clears the active-handle state and then passes the coroutine scope, the four frame
 * Animatables, the cell width and height and the four cell-index states to snapFrameToCells. It
 * holds references to the state objects rather than copies of their values. Each invocation
 * therefore works on whatever those states hold at the moment it is called.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ResetHandleAndSnap(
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
    override fun invoke() {
        activeHandle.value = null
        snapFrameToCells(
            scope, frameLeft, cellWidth, cellsLeft,
            frameTop, cellHeight, cellsTop,
            frameRight, cellsRight,
            frameBottom, cellsBottom
        )
    }
}
