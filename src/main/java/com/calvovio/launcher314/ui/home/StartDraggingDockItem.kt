/*
 * Serves as the drag-start callback for one dock slot, recording what is dragged, that it came
 * from the dock and that edit mode is on. The guard refuses to start while an index is already set
 * or a drop animation runs, so the index must return to null before another drag can begin.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder

/** Starts dragging a dock folder or app, unless a drag or drop animation is already in progress. */
internal class StartDraggingDockItem(
    private val dockFolder: DockFolder?,
    private val slot: Int,
    private val dockFolderPreviewApps: List<HomeAppInfo>,
    private val appInfo: HomeAppInfo?,
    private val draggedItemIndex: MutableState<Int?>,
    private val isDropAnimating: MutableState<Boolean>,
    private val isEditMode: MutableState<Boolean>,
    private val draggedFromDock: MutableState<Boolean>,
    private val draggedAppInfo: MutableState<HomeAppInfo?>,
    private val draggedFolderData: MutableState<HomeFolder?>,
    private val draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
) : Function0<Unit> {
    override fun invoke() {
        if (this.draggedItemIndex.value == null && !this.isDropAnimating.value) {
            if (this.dockFolder != null) {
                this.isEditMode.value = true
                this.draggedItemIndex.value = this.slot
                this.draggedFromDock.value = true
                // A folder is shown by its first preview app, which is null when the folder has no
                // preview apps.
                this.draggedAppInfo.value = this.dockFolderPreviewApps.firstOrNull()
                // Unlike the tap action, this copy keeps the folder's position.
                this.draggedFolderData.value = HomeFolder(this.dockFolder.id, this.dockFolder.name, this.dockFolder.position, -1, this.dockFolder.appPackageNames)
                this.draggedFolderPreviewApps.value = this.dockFolderPreviewApps
            } else if (this.appInfo != null) {
                this.isEditMode.value = true
                this.draggedItemIndex.value = this.slot
                this.draggedFromDock.value = true
                this.draggedAppInfo.value = this.appInfo
            }
        }
    }
}
