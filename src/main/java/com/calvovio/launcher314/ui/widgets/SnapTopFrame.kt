/*
 * A suspend callback that jumps frameTop straight to the stored newTop without animating. The
 * CoroutineScope it receives is not used.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Snap frame top to new position in scope.
 */
private class SnapTopFrame(
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val newTop: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frameTop.snapTo(newTop)
    }
}
