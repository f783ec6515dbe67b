/*
 * Reports whether any drag is under way: a grid item is being dragged, an app is being dragged out
 * of a folder, or the external drag flag is set.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeAppInfo

internal class IsDragActive(
    private val draggedItemIndexState: MutableState<Int?>,
    private val dragFromFolderAppState: MutableState<HomeAppInfo?>,
    private val externalDragActiveState: MutableState<Boolean>,
) : () -> Boolean {
    override fun invoke() = draggedItemIndexState.value != null || dragFromFolderAppState.value != null || externalDragActiveState.value
}
