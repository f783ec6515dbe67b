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
import kotlinx.coroutines.launch

/**
 * Records the first reported drop target position and size for a pending
 * escape drop, then plays the escape-drop animation.
 */
internal class EscapeDropLambda(
    private val folderEscapeScope: CoroutineScope,
    private val escapeDropAppState: MutableState<AppInfo?>,
    private val escapeDropTargetPosState: MutableState<Offset?>,
    private val escapeDropTargetSizeState: MutableState<IntSize>,
    private val escapeDropAnim: Animatable<Float, AnimationVector1D>
) : (Offset, IntSize) -> Unit {
    override fun invoke(globalOffset: Offset, size: IntSize) {
        // Only act while an escape drop is pending and no target has been recorded yet
        if (escapeDropAppState.value == null) return
        // Only the first reported target is kept. Later reports return here, so the animation
        // starts once per pending drop.
        if (escapeDropTargetPosState.value != null) return
        escapeDropTargetPosState.value = globalOffset
        escapeDropTargetSizeState.value = size
        folderEscapeScope.launch {
            // Snapping to 0 restarts from the beginning even if an earlier run left the value at
            // 1.
            escapeDropAnim.snapTo(0f)
            escapeDropAnim.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
            // Clearing the app ends the pending drop, so further reports stop at the first check.
            escapeDropAppState.value = null
        }
    }
}
