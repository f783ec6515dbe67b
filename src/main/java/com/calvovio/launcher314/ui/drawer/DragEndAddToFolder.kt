/*
 * Plays a 400 ms eased drop animation for an app released over a folder. Only if a target folder
 * was found does it hand the app and folder to the callback, and then it clears the drag state it
 * was given.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/**
 * Finalizes drag-to-add-to-folder: runs the drop animation, calls the
 * add-to-folder callback (if a target was found), and resets drag state.
 */
internal suspend fun finishDragAddingToFolder(
    dropAnim: Animatable<Float, AnimationVector1D>,
    targetFolder: AppFolder?,
    onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
    app: AppInfo,
    draggedItem: MutableState<Any?>,
    dragOffset: MutableState<Offset>,
    dragCurrentOffset: MutableState<Offset>,
    isDropAnimating: MutableState<Boolean>,
    folderDropAnimating: MutableState<Boolean>,
    hoveredFolderKey: MutableState<String?>
) {
    // Snapping to 0 restarts progress from the start, even if an earlier drop left it at 1.
    dropAnim.snapTo(0f)
    dropAnim.animateTo(1f, animationSpec = tween(400, easing = FastOutSlowInEasing))
    // This runs only after animateTo returns. With a null target the app is not added anywhere.
    targetFolder?.let { onAddAppToFolder(app, it) }
    // Nulling the item and zeroing both offsets returns the drawer to its non-dragging layout.
    draggedItem.value = null
    dragOffset.value = Offset.Zero
    dragCurrentOffset.value = Offset.Zero
    isDropAnimating.value = false
    folderDropAnimating.value = false
    hoveredFolderKey.value = null
}
