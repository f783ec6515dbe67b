/*
 * Finishes a drag that reorders apps in a folder grid. After the same 400 ms animation, it builds
 * a new cell map with the dropped app moved from fromIdx to toIdx, publishes and saves that map,
 * then clears the drag state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.calvovio.launcher314.data.insertIntoFolderCellMap
import com.calvovio.launcher314.ui.home.FolderReorderPreview

/**
 * Plays the drop animation, then moves the dropped app to its new cell,
 * saves the new order and clears the drag state.
 */
internal suspend fun commitFolderReorder(
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    fromIdx: Int?,
    toIdx: Int?,
    droppedPkg: String,
    folderCellMap: MutableState<Map<Int, String>>,
    onReorderApps: (List<String>) -> Unit,
    draggedPkg: MutableState<String?>,
    draggedCellIdx: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    dragOriginalCellPos: MutableState<Offset?>,
    isDropAnimating: MutableState<Boolean>
) {
    dropAnimProgress.snapTo(0f)
    dropAnimProgress.animateTo(1f, tween(400, easing = FastOutSlowInEasing))
    val newMap = insertIntoFolderCellMap(folderCellMap.value, fromIdx, toIdx, droppedPkg)
    // Writing the MutableState publishes the new order to composition before it is saved.
    folderCellMap.value = newMap
    FolderReorderPreview.active = false
    // saveCellMap gets the same map just written to state, so the stored and displayed orders
    // match.
    saveCellMap(onReorderApps, newMap)
    draggedPkg.value = null
    draggedCellIdx.value = null
    dragOffset.value = Offset.Zero
    dragOriginalCellPos.value = null
    isDropAnimating.value = false
}
