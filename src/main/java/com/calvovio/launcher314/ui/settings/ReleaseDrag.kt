package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.calvovio.launcher314.data.setPinnedAppsOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * On drag release, this springs the released chip back into its slot and saves the new pin order
 * if it changed.
 */
private class ReleaseDrag(
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val settleScope: CoroutineScope,
    private val livePinsState: MutableState<List<String>>,
    private val context: Context,
    private val draggingMarker: MutableState<String?>,
    private val dragInitialSlotLeft: MutableFloatState,
    private val dragFingerX: MutableFloatState,
    private val dragStartX: MutableFloatState,
    private val settlingMarker: MutableState<String?>,
    private val settleAnim: Animatable<Float, AnimationVector1D>,
    private val currentOrder: State<List<String>>,
    private val pinnedOrder: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        val marker = draggingMarker.value
        if (marker != null) {
            // Offset of the released chip from its slot; the settle animation springs it
            // back to 0. Falls back to a slot left of 0 if the slot position is unknown.
            val residual = run {
                // Use the slot's current layout position from chipPositions.
                val initialLeft = dragInitialSlotLeft.floatValue
                val fingerDelta = dragFingerX.floatValue - dragStartX.floatValue
                val fingerSlotLeft = initialLeft + fingerDelta
                // Both terms are x positions of a slot's left edge, so the result is in the same
                // units as chipPositions.
                val targetLeft = chipPositions[marker]?.first?.toFloat() ?: 0f
                fingerSlotLeft - targetLeft
            }
            // Set synchronously (not via launch), before the drag marker is cleared.
            settlingMarker.value = marker
            settleScope.launch { settleDrag(settleAnim, residual, marker, settlingMarker) }
            // Sync `pinnedOrder` with the live drop-order.
            val liveVisible = livePinsState.value
            val allOrder = currentOrder.value
            // Pins that are not in the live list keep their relative order and go after it. For
            // example, live [b, a] with order [a, b, c] gives [b, a, c].
            val missing = allOrder.filter { it !in liveVisible }
            val merged = liveVisible + missing
            // Only a changed order is written, so a drop in place stores nothing.
            if (merged != allOrder) {
                pinnedOrder.value = merged
                setPinnedAppsOrder(context, merged)
            }
        }
        // This is cleared on every call, including when no drag was active.
        draggingMarker.value = null
    }
}

private suspend fun settleDrag(
    settleAnim: Animatable<Float, AnimationVector1D>,
    residual: Float,
    id: String,
    settlingMarker: MutableState<String?>,
) {
    // The chip starts from where the finger left it, then springs to its slot at offset 0.
    settleAnim.snapTo(residual)
    settleAnim.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = 400f
        )
    )
    // Only clear the marker if it still points at this animation.
    if (settlingMarker.value == id) settlingMarker.value = null
}
