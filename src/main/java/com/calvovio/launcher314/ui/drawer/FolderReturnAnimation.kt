package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.ui.home.FolderReorderPreview

/**
 * Plays the drop animation back to the dragged app's own cell, then clears the drag state.
 */
internal suspend fun animateReturn(
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    draggedPkg: MutableState<String?>,
    draggedCellIdx: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    dragOriginalCellPos: MutableState<Offset?>,
    isDropAnimating: MutableState<Boolean>
) {
    dropAnimProgress.snapTo(0f)
    dropAnimProgress.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
    draggedPkg.value = null
    draggedCellIdx.value = null
    dragOffset.value = Offset.Zero
    dragOriginalCellPos.value = null
    isDropAnimating.value = false
    FolderReorderPreview.active = false
}
