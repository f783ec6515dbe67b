/*
 * Suspending lambda that animates the left frame edge to the pixel position cellsLeft * cellWidth
 * with a medium-stiffness spring, suspending the caller until the animation ends or is cancelled.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

/**
 * Springs the left frame edge onto the boundary of `cellsLeft`.
 */
internal class LeftFrameSnapAnimation(
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val cellWidth: Int,
    private val cellsLeft: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, cellsLeft 2 with cellWidth 80 targets 160f.
        frameLeft.animateTo((cellsLeftValue(cellsLeft) * cellWidth).toFloat(), spring(stiffness = Spring.StiffnessMedium))
    }
}
