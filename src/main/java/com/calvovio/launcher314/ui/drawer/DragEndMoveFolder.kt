/*
 * Moves a dragged folder into another folder after a 400 ms eased drop animation. It calls
 * onMoveFolderToFolder from DrawerExtraCallbacks only when a target exists, then resets the shared
 * drag state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder

/**
 * Finalizes drag-a-folder-into-another-folder: runs the drop animation, calls
 * onMoveFolderToFolder (if a target was found), and resets drag state.
 */
internal suspend fun finishDragMovingFolder(
    dropAnim: Animatable<Float, AnimationVector1D>,
    targetFolder: AppFolder?,
    extraCallbacks: DrawerExtraCallbacks,
    draggedFolder: AppFolder,
    draggedItem: MutableState<Any?>,
    dragOffset: MutableState<Offset>,
    dragCurrentOffset: MutableState<Offset>,
    isDropAnimating: MutableState<Boolean>,
    folderDropAnimating: MutableState<Boolean>,
    hoveredFolderKey: MutableState<String?>
) {
    // Progress is forced back to 0 so the drop always animates the full 0→1 range.
    dropAnim.snapTo(0f)
    dropAnim.animateTo(1f, animationSpec = tween(400, easing = FastOutSlowInEasing))
    // This is reached only after animateTo returns. A null target means no move happens.
    targetFolder?.let { extraCallbacks.onMoveFolderToFolder(draggedFolder, it) }
    draggedItem.value = null
    dragOffset.value = Offset.Zero
    dragCurrentOffset.value = Offset.Zero
    // Both animating flags are lowered along with the hovered folder key.
    isDropAnimating.value = false
    folderDropAnimating.value = false
    hoveredFolderKey.value = null
}
