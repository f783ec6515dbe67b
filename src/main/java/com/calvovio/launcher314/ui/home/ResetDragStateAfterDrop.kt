/*
 * Finishes a drop: it replays the drop animation from 0 to 1 over 400 ms, runs the deferred drop
 * action, then clears every field of drag state and leaves edit mode.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder

internal suspend fun resetDragStateAfterDrop(
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    capturedAction: (() -> Unit)?,
    folderReceiveDockSlot: MutableState<Int?>,
    draggedItemIndex: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    draggedFromDock: MutableState<Boolean>,
    draggedAppInfo: MutableState<HomeAppInfo?>,
    draggedFolderData: MutableState<HomeFolder?>,
    draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
    isDropAnimating: MutableState<Boolean>,
    isEditMode: MutableState<Boolean>
) {
    // Snapping to 0 first makes the full animation play even when progress is still at 1 from an
    // earlier drop.
    dropAnimProgress.snapTo(0f)
    dropAnimProgress.animateTo(1f, tween(400, easing = FastOutSlowInEasing))
    // The action runs only after animateTo returns, so the data change lands once the animation
    // ends; a null action goes straight to the reset, and a cancellation during the animation
    // skips both.
    capturedAction?.invoke()
    writeFolderReceiveDockSlot(folderReceiveDockSlot, null)
    writeDraggedItemIndex(draggedItemIndex, null)
    writeDragOffset(dragOffset, Offset.Zero)
    writeDraggedFromDock(draggedFromDock, false)
    writeDraggedAppInfo(draggedAppInfo, null)
    writeDraggedFolderData(draggedFolderData, null)
    writeDraggedFolderPreviewApps(draggedFolderPreviewApps, emptyList())
    writeIsDropAnimating(isDropAnimating, false)
    writeIsEditMode(isEditMode, false)
}
