/*
 * Ends a handle drag. It clears the shared activeHandle state, then hands every frame edge, its
 * cell index and the matching cell size to snapFrameToCells along with the shared scope. The null
 * write happens first, before snapFrameToCells is called, so state readers never see an active
 * handle during the snap.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Drag-end handler for edge handles. Clears `activeHandle` and snaps the frame
 * to the current cell bounds.
 */
internal class ResizeEndSnapper(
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
    private val cellsBottom: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        activeHandle.value = null
        // Horizontal edges pair with cellWidth and vertical edges with cellHeight; the arguments
        // are positional, so their order must match snapFrameToCells' parameter order.
        snapFrameToCells(
            scope, frameLeft, cellWidth, cellsLeft,
            frameTop, cellHeight, cellsTop,
            frameRight, cellsRight,
            frameBottom, cellsBottom
        )
    }
}
