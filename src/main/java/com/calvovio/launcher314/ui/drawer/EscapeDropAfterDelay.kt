/*
 * Waits briefly for a pending escape drop to receive its target, then falls back to a default one.
 * It shares its states with EscapeDropLambda, and both record a target only while the position is
 * null, so whichever writes first wins.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fallback: if no drop target reported a position within 100ms,
 * animate toward the bottom center of the screen.
 */
internal suspend fun escapeDropAfterDelay(
    screenWidthPx: Float,
    screenHeightPx: Float,
    folderEscapeScope: CoroutineScope,
    escapeDropAppState: MutableState<AppInfo?>,
    escapeDropTargetPosState: MutableState<Offset?>,
    escapeDropTargetSizeState: MutableState<IntSize>,
    escapeDropAnim: Animatable<Float, AnimationVector1D>
) {
    if (escapeDropAppState.value == null) return
    delay(100)
    // A non-null position means EscapeDropLambda already recorded a target and started its own
    // animation.
    if (escapeDropTargetPosState.value == null) {
        // Position still null = no drop target reported → use default position
        escapeDropTargetPosState.value =
            Offset(screenWidthPx / 2, screenHeightPx)
        // Zero size with the bottom-center point gives the animation a bare point as its
        // destination.
        escapeDropTargetSizeState.value = IntSize.Zero
        // The animation runs in the given scope, so this function returns without waiting for it.
        folderEscapeScope.launch {
            escapeDropAnim.snapTo(0f)
            escapeDropAnim.animateTo(1f, tween(600, easing = FastOutSlowInEasing))
            // Clearing the app ends the pending drop once the animation has finished.
            escapeDropAppState.value = null
        }
    }
}
