/*
 * Home-screen logic for the launcher: hit tests that map a point to a grid cell or dock slot,
 * building one page's cell list from widgets, folders and apps, saving, and drag-and-drop
 * handling. Pages wrap, so each page index is reduced with mod totalPages before lists are
 * filtered by page. The drop handlers read the cell list from buildGridCellsForPage to classify
 * the target, change the MutableState lists, then call saveAllData. saveAllData snapshots all four
 * home lists and writes them in a coroutine. performDrop applies its change only later, through
 * the committed callback given to resetDragStateAfterDrop, after it has set up the drop animation
 * offsets.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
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
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Scrolls a wrapping pager to the nearest real page whose index mod [totalPages] is [page]. */
internal suspend fun PagerState.animateToLogical(
    totalPages: Int,
    page: Int,
    spec: AnimationSpec<Float> = spring(stiffness = Spring.StiffnessMediumLow),
) {
    // Coercing to 1 keeps mod from dividing by zero when the page count is 0.
    val count = totalPages.coerceAtLeast(1)
    var delta = page.mod(count) - currentPage.mod(count)
    // These two lines pick the shorter way round the wrap. With 5 pages, going from logical 0 to 4
    // gives delta 4, which is more than 2, so it becomes -1. With 4 pages a tie stays forward: 0
    // to 2 stays +2, while 2 to 0 gives -2, below -1, so it becomes +2.
    if (delta > count / 2) delta -= count
    if (delta < -(count - 1) / 2) delta += count
    // The delta is added to the real current page, not the logical one, so the wrapping pager
    // moves the fewest pages and no jump happens.
    animateScrollToPage(currentPage + delta, animationSpec = spec)
}

internal fun findCellIndex(
    cellPositions: State<Map<Int, Offset>>,
    cellSize: State<IntSize>,
    point: Offset,
): Int? {
    val size = cellSize.value
    // Right and bottom edges are exclusive, so a point on the border between two cells matches
    // only one of them. A point in a gap between cells returns null. Every cell is assumed to have
    // the same size.
    return cellPositions.value.entries.firstOrNull { (_, pos) ->
        point.x >= pos.x && point.x < pos.x + size.width && point.y >= pos.y && point.y < pos.y + size.height
    }?.key
}

/**
 * The dock uses the same hit test with its own positions and slot size.
 */
internal fun findDockSlotIndex(
    dockPositions: State<Map<Int, Offset>>,
    dockSlotSize: State<IntSize>,
    point: Offset,
): Int? = findCellIndex(dockPositions, dockSlotSize, point)

/** True unless the app is placed freely off the grid. */
internal fun isAttached(appCustomizationsState: State<AppCustomizations?>, app: HomeScreenApp): Boolean =
    appCustomizationsState.value?.customizations?.get(app.packageName)?.detachedFromGrid != true

/** The cells of one logical page: widgets and their spans, folders, then attached apps that are not hidden. */
internal fun buildGridCellsForPage(
    totalCells: Int,
    totalPages: MutableIntState,
    placedWidgets: MutableState<List<PlacedWidget>>,
    gridColumns: MutableState<Int>,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    page: Int,
): List<HomeGridCell> {
    val logical = page.mod(totalPages.intValue.coerceAtLeast(1))
    val columns = gridColumns.value.coerceAtLeast(1)
    // Every slot starts Empty, and each later stage only fills slots that are still Empty, so
    // widgets win over folders and folders win over apps.
    val cells = MutableList<HomeGridCell>(totalCells) { HomeGridCell.Empty }
    // Widgets go in stackOrder, and one whose origin is out of range or already taken is skipped
    // completely, spans included.
    placedWidgets.value.filter { it.page == logical }.sortedBy { it.stackOrder }.forEach { w ->
        val origin = w.startRow * columns + w.startColumn
        if (origin !in cells.indices || cells[origin] !is HomeGridCell.Empty) return@forEach
        // Span cells are indexed row × columns + column; with 4 columns, a 2×2 widget at row 1,
        // column 2 covers 6, 7, 10 and 11. The c < columns check stops a span from wrapping onto
        // the next row.
        for (r in w.startRow until w.startRow + w.rowSpan) for (c in w.startColumn until w.startColumn + w.columnSpan) {
            val idx = r * columns + c
            if (idx in cells.indices && c < columns) cells[idx] = HomeGridCell.WidgetSpan(origin)
        }
        // The origin is set after the loop so that it holds the Widget rather than the WidgetSpan
        // the loop wrote there.
        cells[origin] = HomeGridCell.Widget(w)
    }
    val apps = allAvailableApps.value
    homeFolders.value.filter { it.page == logical }.forEach { f ->
        if (f.position in cells.indices && cells[f.position] is HomeGridCell.Empty) {
            // Package names not found among available apps are left out of the preview; the folder
            // itself is still placed.
            val preview = f.appPackageNames.mapNotNull { pkg -> apps.firstOrNull { it.packageName == pkg } }
            // Folder customizations are looked up by folder id, not by package name.
            cells[f.position] = HomeGridCell.Folder(f, preview, f.position, appCustomizations.value.customizations[f.id])
        }
    }
    homeApps.value.filter { it.page == logical && it.packageName !in hiddenApps && isAttached(appCustomizations, it) }.forEach { app ->
        if (app.position !in cells.indices || cells[app.position] !is HomeGridCell.Empty) return@forEach
        // Prefers the entry with the same user serial. If none matches, it falls back to any entry
        // with that package. If the package is not available at all, the cell stays Empty.
        val info = apps.firstOrNull { it.packageName == app.packageName && (app.userSerial == null || it.userSerial == app.userSerial) }
            ?: apps.firstOrNull { it.packageName == app.packageName }
            ?: return@forEach
        // A customization stored for the package replaces the one on the app info; without one,
        // the app info's own is kept.
        cells[app.position] = HomeGridCell.App(
            info.copy(customization = appCustomizations.value.customizations[app.packageName] ?: info.customization),
            app.position
        )
    }
    return cells
}

/**
 * Keeps the order and never adds a duplicate.
 */
internal fun addAppToFolder(pkgs: List<String>, pkg: String): List<String> = if (pkg in pkgs) pkgs else pkgs + pkg

/** Saves the four home lists as they stand. */
internal fun saveAllData(
    scope: CoroutineScope,
    ctx: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
) {
    // The lists are read here, before launch, so changes made while the save coroutine runs are
    // not part of this save.
    val data = HomeScreenData(homeApps.value, dockApps.value, homeFolders.value, dockFolders.value)
    // The save is launched and not awaited, so the caller returns before the data is written.
    scope.launch { saveHomeScreenData(ctx, data) }
}

/**
 * This and the next three savers assign one list, then save all four lists together.
 */
internal fun saveHomeApps(
    scope: CoroutineScope,
    homeApps: MutableState<List<HomeScreenApp>>,
    context: Context,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
    apps: List<HomeScreenApp>,
) {
    homeApps.value = apps
    saveAllData(scope, context, homeApps, dockApps, homeFolders, dockFolders)
}

internal fun saveHomeFolders(
    scope: CoroutineScope,
    homeFolders: MutableState<List<HomeFolder>>,
    ctx: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    dockFolders: MutableState<List<DockFolder>>,
    list: List<HomeFolder>,
) {
    homeFolders.value = list
    saveAllData(scope, ctx, homeApps, dockApps, homeFolders, dockFolders)
}

internal fun saveDockApps(
    scope: CoroutineScope,
    dockApps: MutableState<List<DockApp>>,
    ctx: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
    list: List<DockApp>,
) {
    dockApps.value = list
    saveAllData(scope, ctx, homeApps, dockApps, homeFolders, dockFolders)
}

internal fun saveDockFolders(
    scope: CoroutineScope,
    dockFolders: MutableState<List<DockFolder>>,
    ctx: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    list: List<DockFolder>,
) {
    dockFolders.value = list
    saveAllData(scope, ctx, homeApps, dockApps, homeFolders, dockFolders)
}

internal suspend fun scrollBackToPage(pagerState: PagerState, page: Int, totalPages: MutableIntState) =
    scrollBackAfterDrop(pagerState, page, totalPages)

/**
 * Drops a dock app onto a home cell: an empty cell takes it, an app cell becomes a folder holding
 * both, a folder cell receives it.
 */
internal fun handleDropFromDockToGrid(
    gridCells: List<HomeGridCell>,
    dropScope: CoroutineScope,
    dockApps: MutableState<List<DockApp>>,
    currentDockPage: MutableIntState,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    homeApps: MutableState<List<HomeScreenApp>>,
    currentPage: State<Int>,
    context: Context,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
    draggedSlot: Int?,
    targetGridIndex: Int?,
) {
    // A missing slot or target index makes this a no-op.
    if (draggedSlot == null || targetGridIndex == null) return
    // Only a dock app on the current dock page at that slot can be dropped; otherwise nothing
    // changes.
    val dockApp = dockApps.value.find { it.position == draggedSlot && it.page == currentDockPage.intValue } ?: return
    val page = currentPage.value
    // An index outside the cells gives null, which falls into else, so nothing is changed or
    // saved.
    when (val target = gridCells.getOrNull(targetGridIndex)) {
        is HomeGridCell.Empty -> {
            homeApps.value = homeApps.value + HomeScreenApp(dockApp.packageName, position = targetGridIndex, page = page, userSerial = dockApp.userSerial)
        }
        is HomeGridCell.App -> {
            // Removes only the home app at that cell whose package matches the target; the new
            // folder lists the target's app first and the dock app second.
            homeApps.value = homeApps.value.filterNot { it.page == page && it.position == targetGridIndex && it.packageName == target.appInfo.packageName }
            homeFolders.value = homeFolders.value + HomeFolder(
                name = "Folder", position = targetGridIndex, page = page,
                appPackageNames = listOf(target.appInfo.packageName, dockApp.packageName)
            )
        }
        is HomeGridCell.Folder -> {
            homeFolders.value = homeFolders.value.map {
                if (it.id == target.folder.id) it.copy(appPackageNames = addAppToFolder(it.appPackageNames, dockApp.packageName)) else it
            }
        }
        else -> return
    }
    // The dock app is removed only after one of the three cases has placed it.
    dockApps.value = dockApps.value - dockApp
    saveAllData(dropScope, context, homeApps, dockApps, homeFolders, dockFolders)
}

/**
 * Ends a drag of a home grid item or of an app taken out of a folder: works out the target (a dock
 * slot, a grid cell on the page shown, or back to its origin), animates the item there, then applies
 * the move, folder creation or folder insert and saves.
 */
internal fun performDrop(
    pagerState: PagerState,
    dropScope: CoroutineScope,
    dragContinuedAfterPageSwitch: MutableState<Boolean>,
    isHoveringLeftEdge: MutableState<Boolean>,
    isHoveringRightEdge: MutableState<Boolean>,
    edgeIndicatorSuppressed: MutableState<Boolean>,
    totalPages: MutableIntState,
    edgeScrollJob: MutableState<Job?>,
    dragFromFolderApp: MutableState<HomeAppInfo?>,
    draggedItemPosition: MutableState<Offset>,
    cellSize: MutableState<IntSize>,
    cellPositions: MutableState<Map<Int, Offset>>,
    gridAreaOffset: MutableState<Offset>,
    gridColumns: MutableState<Int>,
    gridRows: MutableState<Int>,
    totalCells: Int,
    placedWidgets: MutableState<List<PlacedWidget>>,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockPositions: MutableState<Map<Int, Offset>>,
    dockSlotSize: MutableState<IntSize>,
    dockApps: MutableState<List<DockApp>>,
    currentDockPage: MutableIntState,
    dockFolders: MutableState<List<DockFolder>>,
    dragOriginalCellPos: MutableState<Offset?>,
    context: Context,
    isDropAnimating: MutableState<Boolean>,
    dropTargetIsDock: MutableState<Boolean>,
    dropCreatesFolder: MutableState<Boolean>,
    folderReceiveDockSlot: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    dropStartOffset: MutableState<Offset>,
    dropTargetOffset: MutableState<Offset>,
    isEditMode: MutableState<Boolean>,
    hoveredGridCell: MutableState<Int?>,
    hoveredDockSlot: MutableState<Int?>,
    showFolderCreationIndicator: MutableState<Boolean>,
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    dragFromFolderId: MutableState<String?>,
    dragFromFolderPage: MutableState<Int?>,
    draggedAppInfo: MutableState<HomeAppInfo?>,
    draggedFolderData: MutableState<HomeFolder?>,
    draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
    folderReceiveAnimIndex: MutableState<Int?>,
    isHoveredCellValid: MutableState<Boolean>,
    dragSourcePage: MutableIntState,
    draggedItemIndex: MutableState<Int?>,
    isHoveredDockSlotValid: MutableState<Boolean>,
    folderCreationHoverJob: MutableState<Job?>,
    currentPage: State<Int>,
    gridCells: List<HomeGridCell>,
) {
    // Edge-scroll and folder-hover jobs are cancelled first, so no page switch or folder indicator
    // fires while the drop animates.
    dragContinuedAfterPageSwitch.value = false
    edgeScrollJob.value?.cancel()
    edgeScrollJob.value = null
    folderCreationHoverJob.value?.cancel()
    folderCreationHoverJob.value = null
    isHoveringLeftEdge.value = false
    isHoveringRightEdge.value = false
    edgeIndicatorSuppressed.value = false
    val sourceIndex = draggedItemIndex.value
    val folderApp = dragFromFolderApp.value
    // A second drop during the animation is ignored, as is a drop with neither a grid index nor a
    // folder app being dragged.
    if (isDropAnimating.value || (sourceIndex == null && folderApp == null)) return

    // Hit testing uses the item's center, its top-left plus half a cell, so the drop follows where
    // most of the icon lies.
    val center = draggedItemPosition.value + Offset(cellSize.value.width / 2f, cellSize.value.height / 2f)
    val dockSlot = findDockSlotIndex(dockPositions, dockSlotSize, center)
    // The dock takes priority; the grid is tested only when the point is over no dock slot.
    val gridCell = if (dockSlot == null) findCellIndex(cellPositions, cellSize, center) else null
    // targetPage counts the page a scroll is heading to, reduced to its logical index.
    val page = pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1))
    // The current page's cells are reused; any other page is rebuilt so the target is classified
    // against that page's layout.
    val cells = if (page == currentPage.value) gridCells else buildGridCellsForPage(
        totalCells, totalPages, placedWidgets, gridColumns, homeFolders, hiddenApps,
        allAvailableApps, appCustomizations, homeApps, page
    )
    val folder = draggedFolderData.value
    val sourcePage = dragSourcePage.intValue
    // Only plain app drags get a sourceApp, and only an attached app at that cell can match it.
    val sourceApp = if (folderApp == null && folder == null && sourceIndex != null)
        homeApps.value.firstOrNull { it.page == sourcePage && it.position == sourceIndex && isAttached(appCustomizations, it) }
    else null
    val movingPkg = folderApp?.packageName ?: sourceApp?.packageName
    val movingSerial = folderApp?.userSerial ?: sourceApp?.userSerial
    // When no original cell position was saved, the origin is taken as the current position minus
    // the drag offset.
    val origin = dragOriginalCellPos.value ?: draggedItemPosition.value - dragOffset.value

    // Takes the dragged app out of its folder, or the dragged item off its cell.
    val removeFromSource: () -> Unit = {
        val fromFolderId = dragFromFolderId.value
        if (folderApp != null && fromFolderId != null) {
            homeFolders.value = homeFolders.value.map {
                if (it.id == fromFolderId) it.copy(appPackageNames = it.appPackageNames - folderApp.packageName) else it
            }
            dockFolders.value = dockFolders.value.map {
                if (it.id == fromFolderId) it.copy(appPackageNames = it.appPackageNames - folderApp.packageName) else it
            }
        } else if (folder != null) {
            homeFolders.value = homeFolders.value.filterNot { it.id == folder.id }
        } else if (sourceApp != null) {
            homeApps.value = homeApps.value - sourceApp
        }
    }

    var action: (() -> Unit)? = null
    var targetPos: Offset? = null
    dropTargetIsDock.value = false
    dropCreatesFolder.value = false
    if (dockSlot != null && isHoveredDockSlotValid.value) {
        val dockPage = currentDockPage.intValue
        val targetApp = dockApps.value.find { it.position == dockSlot && it.page == dockPage }
        val targetFolder = dockFolders.value.find { it.position == dockSlot && it.page == dockPage }
        targetPos = dockPositions.value[dockSlot]
        dropTargetIsDock.value = true
        // A folder can only go to an empty dock slot, where it becomes a DockFolder with the same
        // id, name and apps. An app goes to an empty slot, joins a folder, or forms a new folder
        // with the slot's app. All other cases give null.
        action = when {
            folder != null && targetApp == null && targetFolder == null -> {
                {
                    removeFromSource()
                    dockFolders.value = dockFolders.value + DockFolder(folder.id, folder.name, dockSlot, dockPage, folder.appPackageNames)
                }
            }
            folder != null || movingPkg == null -> null
            targetApp == null && targetFolder == null -> {
                {
                    removeFromSource()
                    dockApps.value = dockApps.value + DockApp(movingPkg, dockSlot, dockPage, movingSerial)
                }
            }
            targetFolder != null -> {
                // The receive slot is set now, before the animation, while the list change waits
                // in the returned lambda.
                folderReceiveDockSlot.value = dockSlot
                {
                    removeFromSource()
                    dockFolders.value = dockFolders.value.map {
                        if (it.id == targetFolder.id) it.copy(appPackageNames = addAppToFolder(it.appPackageNames, movingPkg)) else it
                    }
                }
            }
            else -> {
                folderReceiveDockSlot.value = dockSlot
                {
                    removeFromSource()
                    // targetApp is non-null here because the earlier cases already handled a slot
                    // that was empty or held a folder.
                    dockApps.value = dockApps.value - targetApp!!
                    dockFolders.value = dockFolders.value + DockFolder(
                        name = "Folder", position = dockSlot, page = dockPage,
                        appPackageNames = listOf(targetApp.packageName, movingPkg)
                    )
                }
            }
        }
        // Without an action the item animates back to its origin.
        if (action == null) targetPos = null
    } else if (gridCell != null && isHoveredCellValid.value && !(gridCell == sourceIndex && page == sourcePage && folderApp == null)) {
        val target = cells.getOrNull(gridCell)
        targetPos = cellPositions.value[gridCell]
        action = when {
            // copy keeps the folder's id, so the folder is moved rather than duplicated.
            target is HomeGridCell.Empty && folder != null -> {
                { removeFromSource(); homeFolders.value = homeFolders.value + folder.copy(position = gridCell, page = page) }
            }
            folder != null || movingPkg == null -> null
            target is HomeGridCell.Empty -> {
                { removeFromSource(); homeApps.value = homeApps.value + HomeScreenApp(movingPkg, position = gridCell, page = page, userSerial = movingSerial) }
            }
            target is HomeGridCell.App -> {
                // Marks the drop as creating a folder and records the receiving cell, both before
                // the animation starts.
                dropCreatesFolder.value = true
                folderReceiveAnimIndex.value = gridCell
                {
                    removeFromSource()
                    // Removes every attached app at that cell on that page; the new folder lists
                    // the target's app first.
                    homeApps.value = homeApps.value.filterNot { it.page == page && it.position == gridCell && isAttached(appCustomizations, it) }
                    homeFolders.value = homeFolders.value + HomeFolder(
                        name = "Folder", position = gridCell, page = page,
                        appPackageNames = listOf(target.appInfo.packageName, movingPkg)
                    )
                }
            }
            target is HomeGridCell.Folder -> {
                folderReceiveAnimIndex.value = gridCell
                {
                    removeFromSource()
                    homeFolders.value = homeFolders.value.map {
                        if (it.id == target.folder.id) it.copy(appPackageNames = addAppToFolder(it.appPackageNames, movingPkg)) else it
                    }
                }
            }
            else -> null
        }
        if (action == null) targetPos = null
    }

    // Hover state is cleared and both validity flags go back to true before the next drag begins.
    hoveredGridCell.value = null
    hoveredDockSlot.value = null
    showFolderCreationIndicator.value = false
    isHoveredCellValid.value = true
    isHoveredDockSlotValid.value = true

    dropStartOffset.value = dragOffset.value
    // Offsets are relative to the origin: origin (100, 200) and target (300, 200) give (200, 0).
    // With no target the offset is zero, so the item returns to the origin.
    dropTargetOffset.value = (targetPos ?: origin) - origin
    isDropAnimating.value = true
    // The move and the save are wrapped together, so the save sees the lists only after the move;
    // without an action, committed is null.
    val committed = action?.let { move ->
        {
            move()
            saveAllData(dropScope, context, homeApps, dockApps, homeFolders, dockFolders)
        }
    }
    dropScope.launch {
        // An item from another page that is not placed turns the home back to that page; the drop itself plays below, so
        // dropScrollEffect's own drop animation is cancelled and only its scroll-back runs.
        dropScrollEffect(sourcePage.takeIf { committed == null && folderApp == null && it != page }, pagerState, totalPages, dropAnimProgress).cancel()
        resetDragStateAfterDrop(
            dropAnimProgress, committed, folderReceiveDockSlot, draggedItemIndex, dragOffset,
            androidx.compose.runtime.mutableStateOf(false), draggedAppInfo, draggedFolderData, draggedFolderPreviewApps, isDropAnimating, isEditMode
        )
        // The folder-creation and folder-source fields are cleared only after
        // resetDragStateAfterDrop returns.
        dropCreatesFolder.value = false
        folderReceiveAnimIndex.value = null
        dragFromFolderApp.value = null
        dragFromFolderId.value = null
        dragFromFolderPage.value = null
    }
}

