/*
 * Ends a folder drag that leaves the layout untouched. It runs the drop animation over 300 ms,
 * shorter than the 400 ms of a completing drop. It then resets the same drag state values.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Plays the folder drop animation and then clears the drag state without
 *  changing the folder cell map. */
internal class FolderDropResetAction(
    private val folderDropAnimProgress:     Animatable<Float, AnimationVector1D>,
    private val draggedPkgState:            MutableState<String?>,
    private val draggedFolderCellIdxState:  MutableState<Int?>,
    private val dragOffsetState:            MutableState<Offset>,
    private val dragOriginalFolderCellPosState: MutableState<Offset?>,
    private val isFolderDropAnimatingState: MutableState<Boolean>
) {
    suspend fun execute() {
        // Snapping to zero first ensures the animation replays even if progress was left at 1.
        folderDropAnimProgress.snapTo(0f)
        // A cancelled animation throws here and skips the resets below.
        folderDropAnimProgress.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
        writeDraggedPkg(draggedPkgState, null)
        writeDraggedFolderCellIdx(draggedFolderCellIdxState, null)
        writeDragOffset(dragOffsetState, Offset.Zero)
        writeDragOriginalFolderCellPos(dragOriginalFolderCellPosState, null)
        writeIsFolderDropAnimating(isFolderDropAnimatingState, false)
        // The preview flag is cleared last here, after all drag state is reset.
        FolderReorderPreview.active = false
    }
}
