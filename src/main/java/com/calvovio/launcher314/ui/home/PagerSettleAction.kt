/*
 * Decides, when a drag is released, whether to commit the drop now or keep the item held. It reads
 * only the pager scroll state, the edge-scroll job, the page count, the source page and the
 * dragged index, and it writes only dragContinuedAfterPageSwitch. All other grid, dock, folder,
 * widget and animation state is held just to be passed unchanged to performDrop. The pager check
 * must run before performDrop, because returning early leaves every piece of drag state untouched.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.ui.widgets.PlacedWidget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs when a drag is released: drops the dragged item, or keeps it in hand
 * while the pager is still moving or shows a page other than the source page.
 */
internal class PagerSettleAction(
    private val pagerState: PagerState,
    private val edgeScrollJob: MutableState<Job?>,
    private val totalPages: MutableIntState,
    private val dragSourcePage: MutableIntState,
    private val draggedItemIndex: MutableState<Int?>,
    private val dragContinuedAfterPageSwitch: MutableState<Boolean>,
    private val dropScope: CoroutineScope,
    private val isHoveringLeftEdge: MutableState<Boolean>,
    private val isHoveringRightEdge: MutableState<Boolean>,
    private val edgeIndicatorSuppressed: MutableState<Boolean>,
    private val dragFromFolderApp: MutableState<HomeAppInfo?>,
    private val draggedItemPosition: MutableState<Offset>,
    private val cellSize: MutableState<IntSize>,
    private val cellPositions: MutableState<Map<Int, Offset>>,
    private val gridAreaOffset: MutableState<Offset>,
    private val gridColumns: MutableState<Int>,
    private val gridRows: MutableState<Int>,
    private val totalCells: Int,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val hiddenApps: Set<String>,
    private val allAvailableApps: MutableState<List<HomeAppInfo>>,
    private val appCustomizations: MutableState<AppCustomizations>,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val dockPositions: MutableState<Map<Int, Offset>>,
    private val dockSlotSize: MutableState<IntSize>,
    private val dockApps: MutableState<List<DockApp>>,
    private val currentDockPage: MutableIntState,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val dragOriginalCellPos: MutableState<Offset?>,
    private val context: Context,
    private val isDropAnimating: MutableState<Boolean>,
    private val dropTargetIsDock: MutableState<Boolean>,
    private val dropCreatesFolder: MutableState<Boolean>,
    private val folderReceiveDockSlot: MutableState<Int?>,
    private val dragOffset: MutableState<Offset>,
    private val dropStartOffset: MutableState<Offset>,
    private val dropTargetOffset: MutableState<Offset>,
    private val isEditMode: MutableState<Boolean>,
    private val hoveredGridCell: MutableState<Int?>,
    private val hoveredDockSlot: MutableState<Int?>,
    private val showFolderCreationIndicator: MutableState<Boolean>,
    private val dropAnimProgress: Animatable<Float, AnimationVector1D>,
    private val dragFromFolderId: MutableState<String?>,
    private val dragFromFolderPage: MutableState<Int?>,
    private val draggedAppInfo: MutableState<HomeAppInfo?>,
    private val draggedFolderData: MutableState<HomeFolder?>,
    private val draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
    private val folderReceiveAnimIndex: MutableState<Int?>,
    private val isHoveredCellValid: MutableState<Boolean>,
    private val isHoveredDockSlotValid: MutableState<Boolean>,
    private val folderCreationHoverJob: MutableState<Job?>,
    private val currentPage: State<Int>,
    private val gridCells: List<HomeGridCell>,
) : () -> Unit {
    // The pager counts as settled only when it is not scrolling and no edge-scroll job is active;
    // a null job counts as inactive.
    override fun invoke() {
        // Don't drop while the pager is moving or on another page — keep item "in hand" until they return
        val settled = !pagerState.isScrollInProgress && edgeScrollJob.value?.isActive != true
        // coerceAtLeast(1) keeps the mod from dividing by zero when the page count is 0. With 3
        // pages, targetPage 4 gives 1 and targetPage -1 gives 2, since Kotlin's mod takes the sign
        // of the divisor.
        val dest = pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1))
        // Compares the page the pager is heading to with the page the drag began on, not with the
        // page currently shown.
        val pageMismatch = dest != dragSourcePage.intValue
        // When item is in hand: mark the drag as continued and don't drop.
        if ((!settled || pageMismatch) && draggedItemIndex.value != null) {
            // Only the flag changes before returning, so the held item and its hover state stay as
            // they were for when the user returns. If draggedItemIndex is null, the drop goes
            // ahead even while the pager is unsettled or on another page.
            dragContinuedAfterPageSwitch.value = true
            return
        }
        // The arguments are passed by position, in an order that differs from the constructor's.
        // Many share a type, such as the MutableState<Boolean> flags, so swapping two would still
        // compile but would wire the wrong state.
        performDrop(pagerState, dropScope, dragContinuedAfterPageSwitch, isHoveringLeftEdge, isHoveringRightEdge, edgeIndicatorSuppressed, totalPages, edgeScrollJob, dragFromFolderApp, draggedItemPosition, cellSize, cellPositions, gridAreaOffset, gridColumns, gridRows, totalCells, placedWidgets, homeFolders, hiddenApps, allAvailableApps, appCustomizations, homeApps, dockPositions, dockSlotSize, dockApps, currentDockPage, dockFolders, dragOriginalCellPos, context, isDropAnimating, dropTargetIsDock, dropCreatesFolder, folderReceiveDockSlot, dragOffset, dropStartOffset, dropTargetOffset, isEditMode, hoveredGridCell, hoveredDockSlot, showFolderCreationIndicator, dropAnimProgress, dragFromFolderId, dragFromFolderPage, draggedAppInfo, draggedFolderData, draggedFolderPreviewApps, folderReceiveAnimIndex, isHoveredCellValid, dragSourcePage, draggedItemIndex, isHoveredDockSlotValid, folderCreationHoverJob, currentPage, gridCells)

    }
}
