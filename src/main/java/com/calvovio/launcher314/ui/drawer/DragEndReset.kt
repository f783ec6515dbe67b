/*
 * Ends a drag that has no folder target, using a shorter 300 ms animation.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Finalizes the fallback "drop animation" reset path: runs a short non-folder
 * drop animation, then clears drag state.
 */
internal suspend fun finishDragReset(
    dropAnim: Animatable<Float, AnimationVector1D>,
    draggedItem: MutableState<Any?>,
    dragOffset: MutableState<Offset>,
    dragCurrentOffset: MutableState<Offset>,
    isDropAnimating: MutableState<Boolean>
) {
    // It snaps to 0 and then animates to 1, so every drop plays the same full sweep.
    dropAnim.snapTo(0f)
    dropAnim.animateTo(1f, animationSpec = tween(300, easing = FastOutSlowInEasing))
    // Only the item, the offsets and isDropAnimating are cleared here. The folder-hover state is
    // left alone.
    draggedItem.value = null
    dragOffset.value = Offset.Zero
    dragCurrentOffset.value = Offset.Zero
    isDropAnimating.value = false
}
