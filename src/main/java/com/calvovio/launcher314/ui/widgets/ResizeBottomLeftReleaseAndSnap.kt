/*
 * Implements a no-argument callback that ends a resize gesture. It clears the shared active
 * handle, then passes all four frame Animatables, both cell sizes and all four cell-index states
 * to snapFrameToCells, which runs in the given coroutine scope.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ResizeBottomLeftReleaseAndSnap(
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
        // The handle is cleared first, and the snap is only requested afterwards.
        setActiveHandle(activeHandle, null)
        snapFrameToCells(scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop, frameRight, cellsRight, frameBottom, cellsBottom)
    }
}
