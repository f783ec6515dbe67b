/*
 * Composes the home screen from state held in LauncherScreen itself. That state covers the app,
 * folder, dock and widget lists filled by loadLauncherData, the root positions of the measured
 * grid cells and dock slots, and flags describing any drag in progress. A pager of 2 × PAGER_SPAN
 * real pages shows real page mod page count, so swiping past the last page reaches the first. A
 * grid or dock drag records its source when it starts, and each move updates the offset and the
 * hovered cell or slot. The end handler receives the same state to finish the drop, while an
 * overlay draws the item in hand above the grid. Widgets, drawer hand-overs, menus and dialogs
 * read and write this same state.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Wallpaper
import androidx.compose.material.icons.outlined.Widgets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.GestureUiCallbacks
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.RemoveAnimState
import com.calvovio.launcher314.data.folderCustomIconPath
import com.calvovio.launcher314.data.getGlobalIconBgColor
import com.calvovio.launcher314.data.getGlobalIconBgIntensity
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getHiddenApps
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.getIconSizePercent
import com.calvovio.launcher314.data.getIconTextSizePercent
import com.calvovio.launcher314.data.getSelectedFont
import com.calvovio.launcher314.helpers.FontManager
import com.calvovio.launcher314.helpers.getCustomizedIcon
import com.calvovio.launcher314.helpers.getIconShape
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.ResizeDimensions
import com.calvovio.launcher314.ui.widgets.WidgetDragState
import com.calvovio.launcher314.ui.widgets.WidgetResizeOverlay
import com.calvovio.launcher314.ui.widgets.WidgetResizeState
import com.calvovio.launcher314.ui.widgets.getWidgetCells
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import com.calvovio.launcher314.data.getWallpaperCacheVersion
import com.calvovio.launcher314.data.getWallpaperMode
import com.calvovio.launcher314.data.setWallpaperMode
import com.calvovio.launcher314.helpers.WallpaperHelper
import com.calvovio.launcher314.ui.components.handleEdgeScrollDetection
import com.calvovio.launcher314.ui.drawer.SelectIcon
import com.calvovio.launcher314.ui.drawer.SelectLabel
import com.calvovio.launcher314.ui.drawer.SelectToggleAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import java.io.File

/** Real pages on each side of the start of the wrapping pager. */
private const val PAGER_SPAN = 10_000

/**
 * The home screen: pages of app and folder cells on a wrapping pager, the dock, the launcher and
 * app menus, selection and drag and drop. [homeRefreshTrigger] reloads the saved data, [onFolderOpenChanged]
 * reports the folder popup. [externalDragItem] is an app or folder the drawer hands over, held at
 * [externalDragPosition]; a new [externalDropTrigger] drops it, then [onExternalDropDone] runs.
 */
@Composable
fun LauncherScreen(
    onOpenAppDrawer: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenWidgets: () -> Unit,
    modifier: Modifier = Modifier,
    homeRefreshTrigger: Int = 0,
    swipeUpOpensDrawer: Boolean = true,
    onFolderOpenChanged: (Boolean) -> Unit = {},
    gestureUiCallbacks: GestureUiCallbacks? = null,
    externalDragItem: Any? = null,
    externalDragPosition: Offset = Offset.Zero,
    externalDropTrigger: Int = 0,
    onExternalDropDone: () -> Unit = NoOpAction,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val haptic = HapticFeedbackController(LocalHapticFeedback.current)
    // Tied to this composition, so drops, edge scrolling and the wallpaper import launched on it
    // are cancelled when the home screen leaves composition.
    val dropScope = rememberCoroutineScope()
    // Holds the page count under "launcher_total_pages" and the last shown logical page under
    // "launcher_current_page".
    val prefs = remember { context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE) }

    // These lists start empty and are filled by loadLauncherData; isLoading keeps the grid and
    // dock out of the layout until then.
    val homeApps = remember { mutableStateOf<List<HomeScreenApp>>(emptyList()) }
    val dockApps = remember { mutableStateOf<List<DockApp>>(emptyList()) }
    val homeFolders = remember { mutableStateOf<List<HomeFolder>>(emptyList()) }
    val dockFolders = remember { mutableStateOf<List<DockFolder>>(emptyList()) }
    val allAvailableApps = remember { mutableStateOf<List<HomeAppInfo>>(emptyList()) }
    val appCustomizations = remember { mutableStateOf(AppCustomizations()) }
    val placedWidgets = remember { mutableStateOf<List<PlacedWidget>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // A stored count of zero or below still gives one page.
    val totalPages = remember { mutableIntStateOf(prefs.getInt("launcher_total_pages", 1).coerceAtLeast(1)) }
    val gridColumns = remember { mutableStateOf(getHomeGridSize(context)) }
    val gridRows = remember { mutableStateOf(getHomeGridRows(context)) }
    // Read again only when homeRefreshTrigger changes.
    val hiddenApps = remember(homeRefreshTrigger) { getHiddenApps(context) }
    // Cells per page: 4 columns by 5 rows give 20. This is recomputed on every composition from
    // the current grid size.
    val totalCells = gridColumns.value * gridRows.value

    // The saved logical page is clamped to the page count, so a saved 4 with 3 pages gives 2.
    val startPage = prefs.getInt("launcher_current_page", 0).coerceIn(0, totalPages.intValue - 1)
    // The start is shifted so the real page lands on the saved logical one. With 3 pages and saved
    // page 1, 10000 mod 3 = 1, so the pager starts at 10000 - 1 + 1 = 10000, which is 1 mod 3. A
    // single page gets a page count of 1, so there is nothing to swipe.
    val pagerState = rememberPagerState(
        initialPage = PAGER_SPAN - PAGER_SPAN.mod(totalPages.intValue) + startPage,
        pageCount = { if (totalPages.intValue > 1) PAGER_SPAN * 2 else 1 },
    )
    // mod, unlike %, never goes negative. Real page 10001 with 3 pages is logical 2. The value
    // also follows a changed page count.
    val currentPage = remember { derivedStateOf { pagerState.currentPage.mod(totalPages.intValue.coerceAtLeast(1)) } }
    // The dock opens on its first page each time; its page is not saved.
    val currentDockPage = remember { mutableIntStateOf(0) }

    // Root coordinates of each measured grid cell by index, plus the shared cell size, written by
    // the cells' layout callbacks. Both are empty until the first layout, so lookups before then
    // find no cell.
    val cellPositions = remember { mutableStateOf<Map<Int, Offset>>(emptyMap()) }
    val cellSize = remember { mutableStateOf(IntSize.Zero) }
    // The same for the slots of the dock page shown.
    val dockPositions = remember { mutableStateOf<Map<Int, Offset>>(emptyMap()) }
    val dockSlotSize = remember { mutableStateOf(IntSize.Zero) }
    // gridAreaOffset is the pager's root position and screenOrigin this screen's. The overlays
    // subtract screenOrigin to draw in local coordinates.
    val gridAreaOffset = remember { mutableStateOf(Offset.Zero) }
    val screenOrigin = remember { mutableStateOf(Offset.Zero) }

    // Index of the grid cell or dock slot being dragged, null when no such drag runs. While it is
    // set, pager swiping and the swipe up to the drawer are off.
    val draggedItemIndex = remember { mutableStateOf<Int?>(null) }
    // Tells whether draggedItemIndex names a dock slot or a grid cell.
    val draggedFromDock = remember { mutableStateOf(false) }
    val draggedAppInfo = remember { mutableStateOf<HomeAppInfo?>(null) }
    val draggedFolderData = remember { mutableStateOf<HomeFolder?>(null) }
    val draggedFolderPreviewApps = remember { mutableStateOf<List<HomeAppInfo>>(emptyList()) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    val draggedItemPosition = remember { mutableStateOf(Offset.Zero) }
    // Where the dragged cell sat when the drag began. The in-hand overlay prefers it to the live
    // cellPositions entry.
    val dragOriginalCellPos = remember { mutableStateOf<Offset?>(null) }
    val dragSourcePage = remember { mutableIntStateOf(0) }
    val lastDragPagerPos = remember { mutableFloatStateOf(0f) }
    val dragContinuedAfterPageSwitch = remember { mutableStateOf(false) }
    // Set while an app is dragged out of an open folder popup; IsDragActive counts this as a drag
    // too.
    val dragFromFolderApp = remember { mutableStateOf<HomeAppInfo?>(null) }
    val dragFromFolderId = remember { mutableStateOf<String?>(null) }
    val dragFromFolderPage = remember { mutableStateOf<Int?>(null) }
    // Mirrors whether the drawer is handing over an item.
    val externalDragActive = remember { mutableStateOf(false) }
    val hoveredGridCell = remember { mutableStateOf<Int?>(null) }
    val hoveredDockSlot = remember { mutableStateOf<Int?>(null) }
    val isHoveredCellValid = remember { mutableStateOf(true) }
    val isHoveredDockSlotValid = remember { mutableStateOf(true) }
    val showFolderCreationIndicator = remember { mutableStateOf(false) }
    // These jobs are held so a later step can cancel them; the drawer drop cancels edgeScrollJob
    // before dropping.
    val folderCreationHoverJob = remember { mutableStateOf<Job?>(null) }
    val edgeScrollJob = remember { mutableStateOf<Job?>(null) }
    val isHoveringLeftEdge = remember { mutableStateOf(false) }
    val isHoveringRightEdge = remember { mutableStateOf(false) }
    val edgeIndicatorSuppressed = remember { mutableStateOf(false) }
    // While true, the in-hand overlay moves from dropStartOffset to dropTargetOffset by
    // dropAnimProgress instead of following dragOffset.
    val isDropAnimating = remember { mutableStateOf(false) }
    val dropTargetIsDock = remember { mutableStateOf(false) }
    val dropCreatesFolder = remember { mutableStateOf(false) }
    val folderReceiveDockSlot = remember { mutableStateOf<Int?>(null) }
    val folderReceiveAnimIndex = remember { mutableStateOf<Int?>(null) }
    val dropStartOffset = remember { mutableStateOf(Offset.Zero) }
    val dropTargetOffset = remember { mutableStateOf(Offset.Zero) }
    // Progress of that glide from 0 to 1. At 0.25 the overlay is a quarter of the way from start
    // to target.
    val dropAnimProgress = remember { Animatable(0f) }

    val isEditMode = remember { mutableStateOf(false) }
    val editingPackageName = remember { mutableStateOf<String?>(null) }
    val openHomeFolder = remember { mutableStateOf<HomeFolder?>(null) }
    val customizingApp = remember { mutableStateOf<HomeAppInfo?>(null) }
    val customizingFolder = remember { mutableStateOf<HomeFolder?>(null) }
    val customizingDockFolder = remember { mutableStateOf<DockFolder?>(null) }
    // One shared remove animation. A grid cell runs it when gridKey names its index and page, and
    // a dock slot runs it when dockSlot names its slot.
    val removeState = remember { RemoveAnimState(Animatable(1f)) }
    val homeSelectionModeActive = remember { mutableStateOf(false) }
    // Selected cells as "page_index" keys, so cell 7 on page 2 is "2_7"; the same format keys the
    // context-menu flags.
    val selectedHomeCells = remember { mutableStateOf<Set<String>>(emptySet()) }
    val showBulkMenu = remember { mutableStateOf(false) }
    val flashOverlay = remember { mutableStateOf(false) }
    val showLauncherSettingsMenu = remember { mutableStateOf(false) }
    val launcherMenuPosition = remember { mutableStateOf(Offset.Zero) }
    val launcherMenuCellIndex = remember { mutableIntStateOf(0) }
    val pendingFolderCellKey = remember { mutableStateOf("") }
    val showCreateHomeFolderDialog = remember { mutableStateOf(false) }
    val showWallpaperPickDialog = remember { mutableStateOf(false) }
    // Wallpaper mode paired with its cache version. After an import the version changes, so the
    // pair is new even when the mode was already custom.
    val customWallpaper = remember { mutableStateOf(context.getWallpaperMode() to context.getWallpaperCacheVersion()) }
    val addingLastDot = remember { mutableStateOf(false) }
    val removingLastDot = remember { mutableStateOf(false) }
    val swipeOffset = remember { mutableFloatStateOf(0f) }
    val rootBoxTopY = remember { mutableFloatStateOf(0f) }
    // Float.MAX_VALUE until the dock is measured, so any y is below this value before then.
    val dockTopY = remember { mutableFloatStateOf(Float.MAX_VALUE) }
    // A plain map, not snapshot state: adding a flag does not recompose anything. Each flag inside
    // is observable, though, and survives recomposition because the map is remembered.
    val cellMenus = remember { HashMap<String, MutableState<Boolean>>() }
    val escapedToHomeGrid = remember { mutableStateOf(false) }

    // Widget drag, resize and drop state, handed together to the pointer loop and to each widget's
    // gesture handler.
    val widgetDragState = remember { mutableStateOf(WidgetDragState()) }
    val widgetResizeState = remember { mutableStateOf(WidgetResizeState()) }
    val currentResizeDimensions = remember { mutableStateOf<ResizeDimensions?>(null) }
    val widgetDragContinuedAfterPageSwitch = remember { mutableStateOf(false) }
    val widgetEdgeScrollJob = remember { mutableStateOf<Job?>(null) }
    val widgetOriginalCells = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val hoveredWidgetCells = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val isWidgetOverWidget = remember { mutableStateOf(false) }
    val isWidgetDropTargetValid = remember { mutableStateOf(true) }
    val widgetDragBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val widgetDragScreenPos = remember { mutableStateOf(Offset.Zero) }
    val widgetDragSizePx = remember { mutableStateOf(0 to 0) }
    val widgetDragSourcePage = remember { mutableIntStateOf(0) }
    val widgetDropAnim = remember { Animatable(0f) }
    val widgetDropStartOffset = remember { mutableStateOf(Offset.Zero) }
    val widgetDropTargetOffset = remember { mutableStateOf(Offset.Zero) }
    // Starts at -1 and holds the id of the widget whose drop is animating; it is compared with
    // appWidgetId to pick that widget.
    val widgetDropWidgetId = remember { mutableIntStateOf(-1) }
    val isWidgetDropAnimating = remember { mutableStateOf(false) }

    // Runs on first composition and on each new trigger. The grid size is set before loading
    // starts.
    LaunchedEffect(homeRefreshTrigger) {
        gridColumns.value = getHomeGridSize(context)
        gridRows.value = getHomeGridRows(context)
        loadLauncherData(context, homeApps, dockApps, dockFolders, homeFolders, allAvailableApps, appCustomizations, placedWidgets, isLoading)
    }
    // The logical page last shown, updated only when the real page changes. It therefore keeps its
    // value when only the page count changes, which currentPage does not.
    val shownLogicalPage = remember { mutableIntStateOf(startPage) }
    LaunchedEffect(pagerState) {
        // Each logical page change is saved, including the first value when collection starts.
        snapshotFlow { currentPage.value }.collect { prefs.edit().putInt("launcher_current_page", it).apply() }
    }
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { shownLogicalPage.intValue = it.mod(totalPages.intValue.coerceAtLeast(1)) }
    }
    // A changed page count moves the pager back to the middle of its span, on the page shown before.
    LaunchedEffect(totalPages.intValue) {
        val count = totalPages.intValue.coerceAtLeast(1)
        // Three pages on real page 10001 show logical page 2. After a page is added, currentPage
        // reads 10001 mod 4 = 1, but shownLogicalPage is still 2. The pager therefore scrolls to
        // 10000 - 0 + 2 = 10002, which is 2 mod 4. With one page the count is 1 and no scroll
        // happens.
        if (count > 1) pagerState.scrollToPage(PAGER_SPAN - PAGER_SPAN.mod(count) + shownLogicalPage.intValue.coerceIn(0, count - 1))
    }
    LaunchedEffect(pagerState) {
        snapshotFlow(HomePressIntValueProvider).collect(HomePageScrollCollector(context, pagerState, totalPages))
    }
    // Also runs on first composition, reporting false when no folder is open.
    LaunchedEffect(openHomeFolder.value) { onFolderOpenChanged(openHomeFolder.value != null) }

    // Builds any page's cells from the current lists. It serves the page shown, the neighbouring
    // pages the pager composes, and the drop handlers.
    val gridCellsFor: (Int) -> List<HomeGridCell> = { page ->
        buildGridCellsForPage(totalCells, totalPages, placedWidgets, gridColumns, homeFolders, hiddenApps, allAvailableApps, appCustomizations, homeApps, page)
    }
    // Built on each composition for the page shown. The pager reuses it for that page, and the
    // pointer handlers are keyed on it so they restart with fresh cells.
    val currentGridCells = gridCellsFor(currentPage.value)
    /** The drop of a drag from the grid or a folder popup over [cells], once the pager has settled. */
    fun pagerSettleAction(cells: List<HomeGridCell>) = PagerSettleAction(
        pagerState, edgeScrollJob, totalPages, dragSourcePage, draggedItemIndex,
        dragContinuedAfterPageSwitch, dropScope, isHoveringLeftEdge, isHoveringRightEdge,
        edgeIndicatorSuppressed, dragFromFolderApp, draggedItemPosition, cellSize, cellPositions,
        gridAreaOffset, gridColumns, gridRows, totalCells, placedWidgets, homeFolders, hiddenApps,
        allAvailableApps, appCustomizations, homeApps, dockPositions, dockSlotSize, dockApps,
        currentDockPage, dockFolders, dragOriginalCellPos, context, isDropAnimating, dropTargetIsDock,
        dropCreatesFolder, folderReceiveDockSlot, dragOffset, dropStartOffset, dropTargetOffset,
        isEditMode, hoveredGridCell, hoveredDockSlot, showFolderCreationIndicator, dropAnimProgress,
        dragFromFolderId, dragFromFolderPage, draggedAppInfo, draggedFolderData,
        draggedFolderPreviewApps, folderReceiveAnimIndex, isHoveredCellValid,
        isHoveredDockSlotValid, folderCreationHoverJob, currentPage, cells
    )
    // One check covering a grid or dock drag, a drag out of a folder and a drawer hand-over; it is
    // handed to every cell's gesture handler.
    val isAnyDragActive = IsDragActive(draggedItemIndex, dragFromFolderApp, externalDragActive)
    // Screen width in px from the configuration's dp width: 411 dp at density 2.625 is about 1079
    // px.
    val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val edgeScrollZonePx = with(density) { 32.dp.toPx() }
    val iconSize = 52.dp
    // The highest dock page used by an app or folder, plus one. Items on pages 0 and 2 give 3
    // pages, and an empty dock gives 1.
    val dockPageCount = ((dockApps.value.map { it.page } + dockFolders.value.map { it.page }).maxOrNull() ?: 0) + 1

    // Keyed on the boolean, so it reruns only when a hand-over starts or ends, not for each new
    // item.
    LaunchedEffect(externalDragItem != null) { externalDragActive.value = externalDragItem != null }
    LaunchedEffect(externalDragPosition) {
        if (externalDragItem == null) return@LaunchedEffect
        hoveredDockSlot.value = findDockSlotIndex(dockPositions = dockPositions, dockSlotSize = dockSlotSize, point = externalDragPosition)
        // The dock is tested first, and a grid cell is looked up only when no dock slot is found,
        // so this path never hovers both.
        hoveredGridCell.value = if (hoveredDockSlot.value != null) null else findCellIndex(cellPositions = cellPositions, cellSize = cellSize, point = externalDragPosition)
        // The returned job replaces the stored one. The edge callbacks set the two edge-hover
        // flags and the suppression flag.
        edgeScrollJob.value = handleEdgeScrollDetection(
            finger = externalDragPosition.x, edgeZone = edgeScrollZonePx, screenWidth = screenWidthPx,
            currentPage = pagerState.currentPage, totalPages = totalPages.intValue, isAnimatingScroll = pagerState.isScrollInProgress,
            existingJob = edgeScrollJob.value, scope = dropScope, pagerState = pagerState,
            onLeftEdge = LeftEdgeHoverSetter(isHoveringLeftEdge), onRightEdge = RightEdgeHoverSetter(isHoveringRightEdge),
            onEdgeIndicatorSuppressed = EdgeIndicatorSetter(edgeIndicatorSuppressed),
        )
    }
    // Runs for each new trigger and on first composition, returning when there is no item. Edge
    // scrolling is cancelled first so the pager does not move during the drop. The current page's
    // cells are built afresh, and the hover state is cleared before onExternalDropDone.
    LaunchedEffect(externalDropTrigger) {
        val item = externalDragItem ?: return@LaunchedEffect
        edgeScrollJob.value?.cancel()
        dropFromDrawer(
            item, externalDragPosition, currentPage.value, gridCellsFor(currentPage.value), currentDockPage, cellPositions, cellSize,
            dockPositions, dockSlotSize, dropScope, context, homeApps, dockApps, homeFolders, dockFolders, appCustomizations
        )
        hoveredGridCell.value = null
        hoveredDockSlot.value = null
        onExternalDropDone()
    }

    // The root position is stored so every overlay below can turn root coordinates into this Box's
    // local ones; rootBoxTopY keeps its y for the swipe detector.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { screenOrigin.value = it.positionInRoot(); rootBoxTopY.floatValue = screenOrigin.value.y }
            .pointerInput(gestureUiCallbacks) {
                // A new detector is built whenever gestureUiCallbacks changes, since that restarts
                // this pointerInput; awaitEachGesture runs detect once per gesture.
                val detector = LauncherScreenSwipeRightDetector(
                    pagerState, gestureUiCallbacks, context, viewConfiguration.touchSlop, totalPages, rootBoxTopY, dockTopY
                )
                awaitEachGesture { with(detector) { detect() } }
            }
            .pointerInput(gestureUiCallbacks) {
                detectTapGestures(onDoubleTap = LauncherScreenDoubleTapHandler(context, gestureUiCallbacks))
            }
            .pointerInput(swipeUpOpensDrawer) {
                // With the flag off, the block returns without detecting anything. The drag
                // handler gets a threshold of 15% of this Box's height, 300 px on a 2000 px
                // screen. It is skipped while a grid or dock item is dragged, and the swipe offset
                // resets when the drag ends.
                if (swipeUpOpensDrawer) {
                    detectVerticalDragGestures(
                        onDragEnd = { swipeOffset.floatValue = 0f },
                    ) { change, amount ->
                        if (draggedItemIndex.value == null) LauncherScreenSwipeDragHandler(size.height * 0.15f, onOpenAppDrawer, swipeOffset)(change, Offset(0f, amount))
                    }
                }
            }
            .pointerInput(totalCells, hiddenApps, currentGridCells) {
                // Keyed on totalCells, hiddenApps and currentGridCells because the loop takes them
                // by value; a change restarts the loop with the new values.
                awaitPointerEventScope {
                    launcherScreenPointerLoop(
                        edgeScrollZonePx, screenWidthPx, pagerState, dropScope, widgetDragContinuedAfterPageSwitch, widgetDragState,
                        totalPages, widgetEdgeScrollJob, isHoveringLeftEdge, isHoveringRightEdge, edgeIndicatorSuppressed, cellPositions,
                        cellSize, gridColumns, gridRows, hoveredWidgetCells, placedWidgets, isWidgetOverWidget, totalCells, homeFolders,
                        hiddenApps, allAvailableApps, appCustomizations, homeApps, isWidgetDropTargetValid, widgetDragBitmap,
                        widgetDragSourcePage, widgetDropAnim, widgetDropStartOffset, widgetDropTargetOffset, widgetDropWidgetId,
                        isWidgetDropAnimating, widgetOriginalCells, widgetDragScreenPos, context, dragFromFolderApp,
                        dragContinuedAfterPageSwitch, escapedToHomeGrid, draggedItemIndex, draggedFromDock, dragOffset,
                        dragOriginalCellPos, draggedItemPosition, dockPositions, dockSlotSize, hoveredDockSlot, hoveredGridCell, dockApps,
                        currentDockPage, isHoveredDockSlotValid, isHoveredCellValid, showFolderCreationIndicator, draggedFolderData,
                        edgeScrollJob, gridAreaOffset, dockFolders, isDropAnimating, dropTargetIsDock, dropCreatesFolder,
                        folderReceiveDockSlot, dropStartOffset, dropTargetOffset, isEditMode, dropAnimProgress, dragFromFolderId,
                        dragFromFolderPage, draggedAppInfo, draggedFolderPreviewApps, folderReceiveAnimIndex, dragSourcePage,
                        folderCreationHoverJob, currentPage, currentGridCells
                    )
                }
            }
    ) {
        // The backgrounds come first so everything else is drawn above them.
        CustomWallpaperBackground(customWallpaper.value)
        WallpaperPreviewBackground()
        // Until the data has loaded, only the backgrounds and the preview controls show.
        if (!isLoading.value) {
            Column(Modifier.fillMaxSize()) {
                // Swiping is off while a grid or dock item is dragged, so the finger moves the
                // item rather than the page. The pager takes the height left over by the dots and
                // the dock.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .onGloballyPositioned { gridAreaOffset.value = it.positionInRoot() },
                    userScrollEnabled = draggedItemIndex.value == null,
                ) { realPage ->
                    val page = realPage.mod(totalPages.intValue.coerceAtLeast(1))
                    // The page shown reuses the cells built above; a neighbouring page composed
                    // during a swipe builds its own.
                    val cells = if (page == currentPage.value) currentGridCells else gridCellsFor(page)
                    Box(Modifier.fillMaxSize()) {
                    // The 8 dp padding matches the one given to DetachedIconsLayer, so both use
                    // the same cell geometry.
                    Column(Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 8.dp)) {
                        for (row in 0 until gridRows.value) {
                            Row(Modifier.weight(1f).fillMaxWidth()) {
                                for (col in 0 until gridColumns.value) {
                                    // Row-major index: with 5 columns, row 1, column 2 is cell 7.
                                    val index = row * gridColumns.value + col
                                    // A page whose list is shorter than the grid shows the missing
                                    // cells as empty.
                                    val cell = cells.getOrElse(index) { HomeGridCell.Empty }
                                    Box(
                                        Modifier
                                            .weight(1f)
                                            .fillMaxHeight()
                                            .graphicsLayer(RemoveAnimLayerBlock(removeState.gridKey == (index to page), removeState))
                                            .onGloballyPositioned { coords ->
                                                if (realPage == pagerState.currentPage) {
                                                    // Only the real page that is current writes
                                                    // positions, so a neighbouring page composed
                                                    // mid-swipe cannot overwrite the map with off-screen
                                                    // coordinates.
                                                    CapturePositionAction(index, cellPositions, cellSize)(coords.positionInRoot(), coords.size)
                                                }
                                            }
                                    ) {
                                        HomeCell(
                                            cell = cell, index = index, page = page,
                                            isDragged = DraggedItemMatch(index, page, draggedItemIndex, draggedFromDock, dragSourcePage)(),
                                            isHovered = hoveredGridCell.value == index && page == currentPage.value,
                                            isSelected = "${page}_$index" in selectedHomeCells.value,
                                            iconSize = iconSize,
                                            gestures = Modifier.pointerInput(cell, index, page) {
                                                // Widget cells take no gestures here; the widgets
                                                // layer above handles them.
                                                if (cell is HomeGridCell.Widget || cell is HomeGridCell.WidgetSpan) return@pointerInput
                                                // Refreshed from the map at the start of every
                                                // gesture. This block is not keyed on the positions
                                                // and would otherwise keep the first value.
                                                val cellPosition = mutableStateOf(Offset.Zero)
                                                awaitEachGesture {
                                                    cellPosition.value = cellPositions.value[index] ?: Offset.Zero
                                                    if (cell is HomeGridCell.App || cell is HomeGridCell.Folder) {
                                                        // Only the cell that began the drag owns its moves,
                                                        // because checkIsDragOwner matches its index and a
                                                        // grid source. The finger and long-press flags are
                                                        // new for each gesture. The context-menu flag is the
                                                        // same one this cell's DropdownMenu reads.
                                                        awaitDragGesture(
                                                            isAnyDragActive = isAnyDragActive,
                                                            hapticFeedback = haptic,
                                                            touchSlop = viewConfiguration.touchSlop,
                                                            checkIsDragOwner = { draggedItemIndex.value == index && !draggedFromDock.value },
                                                            onDrag = LauncherDragMoveHandler(
                                                                pagerState, screenWidthPx, index, edgeScrollZonePx, dropScope, lastDragPagerPos,
                                                                dragOffset, dragOriginalCellPos, cellPositions, draggedItemPosition, cellSize,
                                                                dockPositions, dockSlotSize, hoveredDockSlot, hoveredGridCell, dockApps, currentDockPage,
                                                                dockFolders, isHoveredDockSlotValid, isHoveredCellValid, showFolderCreationIndicator,
                                                                totalCells, totalPages, placedWidgets, gridColumns, homeFolders, hiddenApps, allAvailableApps,
                                                                appCustomizations, homeApps, draggedFolderData, edgeScrollJob, isHoveringLeftEdge,
                                                                isHoveringRightEdge, edgeIndicatorSuppressed
                                                            ),
                                                            onDragEnd = { pagerSettleAction(gridCellsFor(page))() }, // the cells as they are when the finger lifts
                                                            onTap = HomeCellTapAction(
                                                                cell, index, context, homeSelectionModeActive, currentPage, selectedHomeCells,
                                                                isEditMode, editingPackageName, openHomeFolder
                                                            ),
                                                            isFingerDown = mutableStateOf(false),
                                                            isLongPressActive = mutableStateOf(false),
                                                            currentSelectionModeActive = homeSelectionModeActive,
                                                            currentSelectedCount = derivedStateOf { selectedHomeCells.value.size },
                                                            showBulkMenu = showBulkMenu,
                                                            showContextMenu = cellMenuState(index, page, cellMenus),
                                                            flashOverlay = flashOverlay,
                                                            currentOnDragStart = mutableStateOf(LauncherDragStart(
                                                                pagerState, cell, index, draggedItemIndex, isDropAnimating, dragFromFolderApp,
                                                                lastDragPagerPos, isEditMode, draggedFromDock, draggedAppInfo, currentPage,
                                                                dragSourcePage, cellPositions, dragOriginalCellPos, draggedFolderData,
                                                                draggedFolderPreviewApps
                                                            )),
                                                        )
                                                    } else if (cell is HomeGridCell.Empty) {
                                                        // An empty cell's long-press stores its index before
                                                        // opening the launcher menu, so New folder later
                                                        // knows which cell to use.
                                                        detectCellGesture(
                                                            isAnyDragActive = isAnyDragActive,
                                                            hapticFeedback = haptic,
                                                            onLongPress = { offset ->
                                                                launcherMenuCellIndex.intValue = index
                                                                HomeCellLongPressAction(cell, editingPackageName, launcherMenuPosition, showLauncherSettingsMenu, isEditMode)(offset)
                                                            },
                                                            onTap = HomeCellTapAction(
                                                                cell, index, context, homeSelectionModeActive, currentPage, selectedHomeCells,
                                                                isEditMode, editingPackageName, openHomeFolder
                                                            ),
                                                            cellPosition = cellPosition,
                                                        )
                                                    }
                                                }
                                            },
                                        )
                                        if (cell is HomeGridCell.App) {
                                            // The saved entry at this page and position that
                                            // isAttached accepts; without one the cell has no
                                            // context menu.
                                            val homeApp = homeApps.value.firstOrNull { it.page == page && it.position == index && isAttached(appCustomizations, it) }
                                            // The same flag the drag handler opens on long-press,
                                            // kept in cellMenus under "page_index".
                                            val menu = cellMenuState(index, page, cellMenus)
                                            if (homeApp != null) {
                                                DropdownMenu(
                                                    expanded = menu.value,
                                                    onDismissRequest = { menu.value = false },
                                                    properties = PopupProperties(focusable = false),
                                                ) {
                                                    HomeAppContextMenuContent(
                                                        menu, customizingApp, cell.appInfo, context, homeApp, homeApps, page,
                                                        dropScope, dockApps, homeFolders, dockFolders
                                                    )(this)
                                                    // Select enters home selection as the drawer's app menu does; taps then add apps to it.
                                                    val isSelected = "${page}_$index" in selectedHomeCells.value
                                                    DropdownMenuItem(
                                                        text = { SelectLabel(isSelected)() },
                                                        onClick = SelectToggleAction(ToggleCellSelection(cell, index, homeSelectionModeActive, currentPage, selectedHomeCells), menu),
                                                        leadingIcon = { SelectIcon(isSelected)() },
                                                    )
                                                }
                                            }
                                        }
                                        if (cell is HomeGridCell.Folder) {
                                            val menu = cellMenuState(index, page, cellMenus)
                                            // A folder's only menu item removes it from home,
                                            // closing the menu before the removal starts.
                                            DropdownMenu(expanded = menu.value, onDismissRequest = ContextMenuDismiss(menu), properties = PopupProperties(focusable = false)) {
                                                DropdownMenuItem(
                                                    text = { Text("Remove from home") },
                                                    onClick = {
                                                        menu.value = false
                                                        RemoveCellAction(cell, dropScope, removeState, page, homeApps, appCustomizations, context, dockApps, homeFolders, dockFolders)()
                                                    },
                                                    leadingIcon = { Icon(Icons.Outlined.Close, contentDescription = null) },
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Composed in the same Box above the grid, with the same padding.
                    DetachedIconsLayer(
                        page, Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 8.dp), homeApps, allAvailableApps,
                        appCustomizations, hiddenApps, gridColumns, cellSize, editingPackageName, iconSize, haptic, flashOverlay,
                        customizingApp, dropScope, dockApps, homeFolders, dockFolders,
                    )
                    }
                }

                // One dot per logical page, with the current one drawn brighter.
                PageDots(totalPages.intValue, currentPage.value)

                // The dock has one slot per grid column.
                val dockSlots = gridColumns.value
                Row(
                    Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { dockTopY.floatValue = it.positionInRoot().y }
                        .pointerInput(dockPageCount) {
                            // Horizontal travel is summed over a drag. On release, more than an
                            // eighth of the row width to the left moves to the next dock page, and
                            // to the right to the previous one, clamped to the pages in use. On a
                            // 1080 px row, a swipe of -200 passes -135 and moves one page on. The
                            // block restarts when dockPageCount changes, so the clamp uses the
                            // current count.
                            var swipe = 0f
                            detectHorizontalDragGestures(
                                onDragStart = { swipe = 0f },
                                onDragEnd = {
                                    val step = if (swipe < -size.width / 8f) 1 else if (swipe > size.width / 8f) -1 else 0
                                    currentDockPage.intValue = (currentDockPage.intValue + step).coerceIn(0, dockPageCount - 1)
                                },
                            ) { change, amount -> swipe += amount; change.consume() }
                        }
                        .height(iconSize + 28.dp)
                        .padding(horizontal = 8.dp)
                ) {
                    for (slot in 0 until dockSlots) {
                        // Lookups use the dock page shown. When a folder and an app share a slot,
                        // the folder wins in the when below.
                        val dockApp = dockApps.value.firstOrNull { it.position == slot && it.page == currentDockPage.intValue }
                        val dockFolder = dockFolders.value.firstOrNull { it.position == slot && it.page == currentDockPage.intValue }
                        // An app whose package is not among the available apps yields null and
                        // leaves the slot empty.
                        val appInfo = dockApp?.let { d -> allAvailableApps.value.firstOrNull { it.packageName == d.packageName } }
                        val folderPreview = dockFolder?.appPackageNames?.mapNotNull { p -> allAvailableApps.value.firstOrNull { it.packageName == p } }.orEmpty()
                        val dockCell: HomeGridCell = when {
                            // Dock folders are wrapped as home folders with page -1 so HomeCell
                            // can draw them.
                            dockFolder != null -> HomeGridCell.Folder(
                                HomeFolder(dockFolder.id, dockFolder.name, slot, -1, dockFolder.appPackageNames), folderPreview, slot,
                                appCustomizations.value.customizations[dockFolder.id],
                            )
                            appInfo != null -> HomeGridCell.App(appInfo, slot)
                            else -> HomeGridCell.Empty
                        }
                        // The remove animation plays on the slot named by removeState.dockSlot.
                        // The slot's position and size go into dockPositions and dockSlotSize.
                        Box(
                            Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .graphicsLayer(RemovingDockSlotGraphics(removeState.dockSlot == slot, removeState))
                                .onGloballyPositioned(DockSlotBoundsCallback(slot, dockPositions, dockSlotSize))
                        ) {
                            // Page -1 marks the dock, and labels are hidden.
                            HomeCell(
                                cell = dockCell, index = slot, page = -1,
                                isDragged = draggedFromDock.value && draggedItemIndex.value == slot,
                                isHovered = hoveredDockSlot.value == slot,
                                isSelected = false,
                                iconSize = iconSize,
                                showLabel = false,
                                gestures = Modifier.pointerInput(dockCell, slot, currentGridCells) {
                                    if (dockCell is HomeGridCell.Empty) return@pointerInput
                                    awaitEachGesture {
                                        // Dock items take no part in selection, so the selection
                                        // flag and count passed here are new states fixed at false
                                        // and 0. The drop handler's cells are built when each
                                        // gesture starts, unlike the grid's, which are built when
                                        // the finger lifts.
                                        awaitDragGesture(
                                            isAnyDragActive = isAnyDragActive,
                                            hapticFeedback = haptic,
                                            touchSlop = viewConfiguration.touchSlop,
                                            checkIsDragOwner = { draggedItemIndex.value == slot && draggedFromDock.value },
                                            onDrag = DockSlotDragOffsetHandler(
                                                slot, currentGridCells, dragOffset, dockPositions, draggedItemPosition, dockSlotSize,
                                                cellPositions, cellSize, hoveredGridCell, hoveredDockSlot, draggedFolderData,
                                                isHoveredCellValid, showFolderCreationIndicator, isHoveredDockSlotValid, dockApps,
                                                currentDockPage, dockFolders
                                            ),
                                            onDragEnd = LauncherScreenDropAction(
                                                dockFolder, gridCellsFor(currentPage.value), dropScope, draggedItemPosition, dockSlotSize,
                                                cellPositions, cellSize, dockPositions, draggedItemIndex, hoveredDockSlot, hoveredGridCell,
                                                isHoveredCellValid, isHoveredDockSlotValid, isDropAnimating, currentPage, homeFolders,
                                                dockFolders, context, homeApps, dockApps, currentDockPage, allAvailableApps,
                                                dropTargetIsDock, folderReceiveDockSlot, dragOffset, dropStartOffset, dropTargetOffset,
                                                dropAnimProgress, draggedFromDock, draggedAppInfo, draggedFolderData,
                                                draggedFolderPreviewApps, isEditMode
                                            ),
                                            onTap = DockItemTapAction(dockFolder, appInfo, context, openHomeFolder),
                                            isFingerDown = mutableStateOf(false),
                                            isLongPressActive = mutableStateOf(false),
                                            currentSelectionModeActive = mutableStateOf(false),
                                            currentSelectedCount = mutableIntStateOf(0),
                                            showBulkMenu = showBulkMenu,
                                            showContextMenu = cellMenuState(slot, -1, cellMenus),
                                            flashOverlay = flashOverlay,
                                            currentOnDragStart = mutableStateOf(StartDraggingDockItem(
                                                dockFolder, slot, folderPreview, appInfo, draggedItemIndex, isDropAnimating, isEditMode,
                                                draggedFromDock, draggedAppInfo, draggedFolderData, draggedFolderPreviewApps
                                            )),
                                        )
                                    }
                                },
                            )
                            // Dock menu flags are keyed by page -1 and the slot, so a slot shares
                            // one flag across dock pages.
                            val dockMenu = cellMenuState(slot, -1, cellMenus)
                            if (dockCell !is HomeGridCell.Empty) {
                                DropdownMenu(expanded = dockMenu.value, onDismissRequest = ContextMenuDismiss(dockMenu), properties = PopupProperties(focusable = false)) {
                                    DropdownMenuItem(
                                        text = { Text("Remove from dock") },
                                        onClick = {
                                            dockMenu.value = false
                                            RemoveDockSlotAction(
                                                dropScope, removeState, slot, currentDockPage.intValue, dockFolder, appInfo, dockFolders, context,
                                                homeApps, dockApps, homeFolders
                                            )()
                                        },
                                        leadingIcon = { Icon(Icons.Outlined.Close, contentDescription = null) },
                                    )
                                    // App info, Uninstall and Customize appear only for apps; a
                                    // dock folder's menu holds just the removal.
                                    if (dockFolder == null) {
                                        DropdownMenuItem(text = { Text("App info") }, onClick = contextMenuAppInfoAction(OpenAppInfoAction(appInfo, context), dockMenu))
                                        DropdownMenuItem(text = { Text("Uninstall") }, onClick = { dockMenu.value = false; UninstallAppAction(appInfo, context)() })
                                        DropdownMenuItem(
                                            text = { Text("Customize app") },
                                            onClick = CustomizeMenuAction(CustomizeDockItemAction(dockFolder, appInfo, customizingDockFolder, customizingApp), dockMenu),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }

            // The layer gets the logical page and the measured geometry. The trailing lambda
            // replaces its default long-press with widgetDragGestures.
            HomeWidgetsLayer(
                currentPage.value, placedWidgets, gridColumns, cellPositions.value, cellSize.value, screenOrigin.value,
                widgetResizeState, widgetOriginalCells,
            ) { widget, showWidgetMenu ->
                val localDragStarted = remember { mutableStateOf(false) }
                // Remembered inside the group's key in the layer, so each widget group keeps its
                // own base position and drag flag.
                val widgetBaseScreenPos = remember { mutableStateOf(Offset.Zero) }
                val isThisWidgetDragging = widgetDragState.value.draggedWidget?.appWidgetId == widget.appWidgetId
                // True only for the widget whose id matches the running drop, so other widgets
                // ignore the drop animation.
                val isThisWidgetDropAnimating = isWidgetDropAnimating.value && widgetDropWidgetId.intValue == widget.appWidgetId
                // Scaled to 1.05 while dragged and back to 1 once its drop glide starts; faded to
                // half opacity while over a target that is not valid.
                val widgetScale = animateFloatAsState(if (isThisWidgetDragging && !isThisWidgetDropAnimating) 1.05f else 1f)
                val widgetAlpha = animateFloatAsState(if (isThisWidgetDragging && !isWidgetDropTargetValid.value) 0.5f else 1f)
                // Pixel size of the widget's span: 270 px cells over 2 columns give 540 px. These
                // values key the gesture handler below, so a resize restarts it.
                val widgetWidth = cellSize.value.width * widget.columnSpan
                val widgetHeight = cellSize.value.height * widget.rowSpan
                Modifier
                    .onGloballyPositioned(WidgetCoordinatesReader(widgetBaseScreenPos))
                    .graphicsLayer(WidgetGraphicsLayerBlock(
                        isThisWidgetDropAnimating, widgetDropAnim, isThisWidgetDragging, widgetDropStartOffset,
                        widgetDropTargetOffset, widgetDragState, widgetScale, widgetDragBitmap, widgetAlpha
                    ))
                    .pointerInput(widget, widgetWidth, widgetHeight, totalCells, hiddenApps) {
                        widgetDragGestures(
                            haptic, widget, widgetWidth, widgetHeight, edgeScrollZonePx, screenWidthPx, pagerState, dropScope,
                            widgetResizeState, localDragStarted, widgetBaseScreenPos, showWidgetMenu, gridColumns,
                            widgetOriginalCells, placedWidgets, widgetDragBitmap, widgetDragScreenPos, widgetDragSizePx, currentPage,
                            widgetDragSourcePage, widgetDragState, totalPages, widgetEdgeScrollJob, isHoveringLeftEdge,
                            isHoveringRightEdge, edgeIndicatorSuppressed, cellPositions, cellSize, gridRows, hoveredWidgetCells,
                            isWidgetOverWidget, totalCells, homeFolders, hiddenApps, allAvailableApps, appCustomizations, homeApps,
                            isWidgetDropTargetValid, widgetDragContinuedAfterPageSwitch, widgetDropAnim, widgetDropStartOffset,
                            widgetDropTargetOffset, widgetDropWidgetId, isWidgetDropAnimating, context
                        )
                    }
            }

            // The dragged widget's snapshot follows the finger across pages, then glides to its place.
            widgetDragBitmap.value?.let { bitmap ->
                val offset = if (isWidgetDropAnimating.value) {
                    // Linear glide: at progress 0.5 the snapshot is halfway from the start offset
                    // to the target.
                    widgetDropStartOffset.value + (widgetDropTargetOffset.value - widgetDropStartOffset.value) * widgetDropAnim.value
                } else widgetDragState.value.dragOffset
                // The offset is added to the screen position captured when the drag began, then
                // made local.
                val topLeft = widgetDragScreenPos.value + offset - screenOrigin.value
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .offset { IntOffset(topLeft.x.toInt(), topLeft.y.toInt()) }
                        .size(with(density) { widgetDragSizePx.value.first.toDp() }, with(density) { widgetDragSizePx.value.second.toDp() })
                )
            }

            val resizingWidget = widgetResizeState.value.resizingWidget
            if (widgetResizeState.value.isResizing && resizingWidget != null) {
                val ownCells = getWidgetCells(resizingWidget, gridColumns.value)
                // The overlay is laid out from cell 0's position, made local.
                val gridOrigin = (cellPositions.value[0] ?: Offset.Zero) - screenOrigin.value
                // Occupied cells are (column, row) pairs of non-empty cells outside the widget's
                // own, so the widget does not block itself. With 4 columns, cell 9 becomes (1, 2).
                WidgetResizeOverlay(
                    widget = resizingWidget,
                    cellWidth = cellSize.value.width,
                    cellHeight = cellSize.value.height,
                    gridColumns = gridColumns.value,
                    gridRows = gridRows.value,
                    occupiedCells = currentGridCells.withIndex()
                        .filter { (i, cell) -> cell !is HomeGridCell.Empty && i !in ownCells }
                        .map { (i, _) -> i % gridColumns.value to i / gridColumns.value }.toSet(),
                    onResizeCellsChanged = HoveredCellsSetter(hoveredWidgetCells),
                    onResizeDimensionsChanged = ResizeDimensionsSetter(currentResizeDimensions),
                    onResizeValidityChanged = DropTargetValidSetter(isWidgetDropTargetValid),
                    onResizeComplete = PlacedWidgetResizeCommit(
                        context, resizingWidget, placedWidgets, hoveredWidgetCells, widgetOriginalCells,
                        currentResizeDimensions, isWidgetDropTargetValid, widgetResizeState
                    ),
                    onResizeCancel = ResizeStateReset(
                        hoveredWidgetCells, widgetOriginalCells, currentResizeDimensions, isWidgetDropTargetValid, widgetResizeState
                    ),
                    modifier = Modifier.offset { IntOffset(gridOrigin.x.toInt(), gridOrigin.y.toInt()) }
                )
            }

            // A drawer app is resolved to its home info by package, and an unknown package gives
            // null, so nothing is drawn. A drawer folder keeps its id, name and apps, with -1
            // positions.
            val externalCell = when (externalDragItem) {
                is AppInfo -> allAvailableApps.value.firstOrNull { it.packageName == externalDragItem.packageName }?.let { HomeGridCell.App(it, -1) }
                is AppFolder -> HomeGridCell.Folder(
                    HomeFolder(externalDragItem.id, externalDragItem.name, -1, -1, externalDragItem.appPackageNames),
                    externalDragItem.appPackageNames.mapNotNull { p -> allAvailableApps.value.firstOrNull { it.packageName == p } }, -1
                )
                else -> null
            }
            if (externalCell != null) {
                // Centred on the finger: a 270 × 300 px cell at finger (500, 900) on a screen at
                // the origin starts at (365, 750).
                val topLeft = externalDragPosition - screenOrigin.value - Offset(cellSize.value.width / 2f, cellSize.value.height / 2f)
                Box(
                    Modifier
                        .offset { IntOffset(topLeft.x.toInt(), topLeft.y.toInt()) }
                        .size(with(density) { cellSize.value.width.toDp() }, with(density) { cellSize.value.height.toDp() })
                ) {
                    HomeCell(
                        cell = externalCell, index = -1, page = -2, isDragged = false,
                        isHovered = false, isSelected = false, iconSize = iconSize, showLabel = false, gestures = Modifier,
                    )
                }
            }

            // The item in hand follows the finger, then glides to its drop target.
            val dragged = draggedAppInfo.value
            val draggedIndex = draggedItemIndex.value
            // Drawn only while an app or folder is in hand. In the else branch below the folder is
            // null, so this check guarantees the app is not null.
            if (draggedIndex != null && (dragged != null || draggedFolderData.value != null)) {
                // A dock drag starts from its slot. A grid drag starts from where the cell sat
                // when the drag began, or from its live position if none was kept.
                val origin = if (draggedFromDock.value) dockPositions.value[draggedIndex] else dragOriginalCellPos.value ?: cellPositions.value[draggedIndex]
                val slotSize = if (draggedFromDock.value) dockSlotSize.value else cellSize.value
                val offset = if (isDropAnimating.value) {
                    dropStartOffset.value + (dropTargetOffset.value - dropStartOffset.value) * dropAnimProgress.value
                } else dragOffset.value
                // A missing origin falls back to the root's top-left.
                val topLeft = (origin ?: Offset.Zero) + offset - screenOrigin.value
                Box(
                    Modifier
                        .offset { IntOffset(topLeft.x.toInt(), topLeft.y.toInt()) }
                        .size(with(density) { slotSize.width.toDp() }, with(density) { slotSize.height.toDp() })
                ) {
                    val folder = draggedFolderData.value
                    HomeCell(
                        cell = if (folder != null) {
                            HomeGridCell.Folder(folder, draggedFolderPreviewApps.value, draggedIndex, appCustomizations.value.customizations[folder.id])
                        } else HomeGridCell.App(dragged!!, draggedIndex),
                        index = draggedIndex, page = -2, isDragged = false,
                        isHovered = false, isSelected = false, iconSize = iconSize, showLabel = false, gestures = Modifier,
                    )
                }
            }

            // Placed where the long-press was, made local. Remove is enabled only with more than
            // one page. New folder closes the menu, then uses the cell index stored at the
            // long-press.
            LauncherSettingsMenu(
                position = launcherMenuPosition.value - screenOrigin.value,
                expanded = showLauncherSettingsMenu,
                canRemove = totalPages.intValue > 1,
                onAddPage = SettingsMenuAddPageAction(prefs, dropScope, addingLastDot, totalPages, showLauncherSettingsMenu),
                onRemovePage = RemoveScreenClickAction(
                    totalPages.intValue > 1, pagerState, dropScope, showLauncherSettingsMenu, removingLastDot, totalPages,
                    context, prefs, placedWidgets, homeApps, homeFolders, dockApps, dockFolders
                ),
                onWallpaper = SettingsMenuWallpaperAction(showLauncherSettingsMenu, showWallpaperPickDialog),
                onWidgets = SettingsMenuWidgetsAction(onOpenWidgets, showLauncherSettingsMenu),
                onSettings = SettingsMenuSettingsAction(onOpenSettings, showLauncherSettingsMenu),
                onNewFolder = {
                    showLauncherSettingsMenu.value = false
                    CreateFolderAction(launcherMenuCellIndex.intValue, currentPage, pendingFolderCellKey, showCreateHomeFolderDialog)()
                },
            )
            CreateHomeFolderDialog(showCreateHomeFolderDialog, pendingFolderCellKey, homeApps, dockApps, homeFolders, dockFolders)

            // The bulk dialog closes itself first, then hands the selection and the selection-mode
            // flag to RemoveSelectedAppsAction.
            if (showBulkMenu.value) {
                AlertDialog(
                    onDismissRequest = { showBulkMenu.value = false },
                    text = { Text("${selectedHomeCells.value.size} selected") },
                    confirmButton = {
                        TextButton(onClick = {
                            showBulkMenu.value = false
                            RemoveSelectedAppsAction(
                                homeApps, selectedHomeCells, appCustomizations, dropScope, context, dockApps,
                                homeFolders, dockFolders, homeSelectionModeActive
                            )()
                        }) { Text("Remove from home") }
                    },
                    dismissButton = { TextButton(onClick = { showBulkMenu.value = false }) { Text("Cancel") } },
                )
            }

            // Registered outside the dialog, which the Custom Picker button hides before the picker answers.
            val pickCustomWallpaper = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
                if (uri != null) dropScope.launch {
                    // The copy runs off the main thread; a null result leaves the wallpaper mode
                    // unchanged.
                    val saved = withContext(Dispatchers.IO) { WallpaperHelper.importCustomWallpaper(context = context, uri = uri) }
                    if (saved != null) {
                        context.setWallpaperMode("custom")
                        // The new cache version makes this pair differ even when the mode was
                        // already custom, so CustomWallpaperBackground receives a new value.
                        customWallpaper.value = "custom" to context.getWallpaperCacheVersion()
                    }
                }
            }
            if (showWallpaperPickDialog.value) {
                androidx.compose.ui.window.Dialog(onDismissRequest = HideWallpaperDialogAction(showWallpaperPickDialog)) {
                    Box(Modifier.clip(RoundedCornerShape(24.dp)).background(Color(0xFF1E1E1E))) {
                        WallpaperPickBorderStrokeContent(showWallpaperPickDialog, context, pickCustomWallpaper)
                    }
                }
            }
            // Shown while a folder is open. An app dragged out of it ends through the same settle
            // action as a grid drag, with the cells built when this composes.
            openHomeFolder.value?.let { HomeFolderPopup(it, allAvailableApps.value, homeApps, dockApps, homeFolders, dockFolders, appCustomizations, openHomeFolder, onCustomizeFolder = { f -> customizingFolder.value = f },
                dragFromFolderApp = dragFromFolderApp, dragFromFolderId = dragFromFolderId, dragFromFolderPage = dragFromFolderPage,
                draggedItemPosition = draggedItemPosition,
                // An app dragged out of the folder drops on the grid or dock under the finger, as a home drag does.
                onDragOutEnd = pagerSettleAction(gridCellsFor(currentPage.value)),
            ) }
            // The dialogs start from the settings' sizes and save a size equal to them as none (the settings' size then applies).
            customizingApp.value?.let {
                AppCustomizeDialog(it, appCustomizations, { customizingApp.value = null }, getIconSizePercent(context), getIconTextSizePercent(context), allAvailableApps)
            }
            customizingFolder.value?.let {
                FolderCustomizeDialog(it, appCustomizations, { customizingFolder.value = null }, getIconSizePercent(context), getIconTextSizePercent(context))
            }
        }
        // Drawn last and outside the loading check, so it lies above everything and shows while
        // data loads.
        WallpaperPreviewControls()
    }
}

/** The label colour of [custom] at its intensity; white without one. */
internal fun labelColor(custom: AppCustomization?): Color =
    custom?.labelColor?.let { Color(it).copy(alpha = (custom.labelColorIntensity ?: 100) / 100f) } ?: Color.White

/** One context-menu flag per cell, kept across the cell's gestures. */
private fun cellMenuState(index: Int, page: Int, menus: HashMap<String, MutableState<Boolean>>): MutableState<Boolean> =
    menus.getOrPut("${page}_$index") { mutableStateOf(false) }

/**
 * Draws one grid, dock or in-hand item: an app icon or a folder tile, sized and labelled from its
 * customization or the settings, with its dragged, hovered and selected looks.
 */
@Composable
internal fun HomeCell(
    cell: HomeGridCell,
    index: Int,
    page: Int,
    isDragged: Boolean,
    isHovered: Boolean,
    isSelected: Boolean,
    iconSize: androidx.compose.ui.unit.Dp,
    gestures: Modifier,
    showLabel: Boolean = true,
) {
    // gestures come before alpha, so a dragged cell hidden at alpha 0 still gets its pointer
    // events. For the fill, selected outranks hovered.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(gestures)
            .alpha(if (isDragged) 0f else 1f)
            .background(
                when {
                    isSelected -> Color.White.copy(alpha = 0.25f)
                    isHovered -> Color.White.copy(alpha = 0.12f)
                    else -> Color.Transparent
                },
                RoundedCornerShape(12.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The app's or folder's customization comes first, then the settings' size, text size, font, shape and colour.
        val context = LocalContext.current
        val custom = (cell as? HomeGridCell.App)?.appInfo?.customization ?: (cell as? HomeGridCell.Folder)?.customization
        // A percent of the base size: 52 dp at 80 gives 41.6 dp.
        val size = iconSize * (custom?.sizePercent ?: getIconSizePercent(context)) / 100f
        when (cell) {
            is HomeGridCell.App -> {
                // The icon is chosen in this order: the customized icon, then the globally shaped
                // one if it is a String (with the background colour when one is set), then the
                // custom icon path, then the app's own icon. The choice is remembered per icon
                // path and customization.
                val icon = remember(cell.appInfo.iconPath, custom) {
                    val shape = context.getGlobalIconShape()
                    val bg = context.getGlobalIconBgColor()
                    getCustomizedIcon(context, cell.appInfo.packageName, custom)
                        ?: (if (bg != null) loadBgColorShapedIcon(context, cell, shape, bg, context.getGlobalIconBgIntensity())
                            else loadGlobalShapedIcon(context, cell, shape)) as? String
                        ?: custom?.customIconPath ?: cell.appInfo.iconPath
                }
                // A tint covers the whole icon unless tintBackgroundOnly is set. Its intensity is
                // a percent turned into alpha, so 40 gives 0.4 and a missing intensity gives 1.
                AsyncImage(
                    model = File(icon),
                    contentDescription = cell.appInfo.name,
                    modifier = Modifier.size(size),
                    colorFilter = custom?.tintColor?.takeIf { !custom.tintBackgroundOnly }
                        ?.let { ColorFilter.tint(Color(it).copy(alpha = (custom.tintIntensity ?: 100) / 100f), BlendMode.SrcAtop) },
                )
            }
            is HomeGridCell.Folder -> {
                // The folder tile takes the custom shape or 16 dp rounded corners, and the custom
                // tint or a faint white.
                Box(
                    Modifier.size(size).clip(custom?.shapeExp?.let { getIconShape(it) } ?: RoundedCornerShape(16.dp)).background(
                        custom?.tintColor?.let { Color(it).copy(alpha = (custom.tintIntensity ?: 100) / 100f) } ?: Color.White.copy(alpha = 0.2f)
                    ),
                ) {
                    val customIcon = folderCustomIconPath(custom)
                    if (customIcon != null) {
                        AsyncImage(model = File(customIcon), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    } else Column(Modifier.padding(4.dp)) {
                        // Without a custom icon, at most four preview apps are drawn, two per row,
                        // each half the tile less 4 dp: 22 dp in a 52 dp tile.
                        cell.previewApps.take(4).chunked(2).forEach { pair ->
                            Row {
                                pair.forEach { app ->
                                    AsyncImage(model = File(app.iconPath), contentDescription = null, modifier = Modifier.size(size / 2 - 4.dp))
                                }
                            }
                        }
                    }
                }
            }
            else -> Spacer(Modifier.fillMaxSize())
        }
        val label = (cell as? HomeGridCell.App)?.appInfo?.name ?: (cell as? HomeGridCell.Folder)?.folder?.name
        // The label shows unless the caller hides it or the customization sets hideLabel; a
        // missing customization shows it.
        if (showLabel && label != null && custom?.hideLabel != true) {
            // Remembered per font id; without one, the selected font applies.
            val font = remember(custom?.fontId) { FontManager.fontFamily(context, custom?.fontId ?: getSelectedFont(context)) }
            // Text size is 12 sp times the percent, so 120 gives 14.4 sp.
            Text(
                text = custom?.customLabel ?: label,
                color = labelColor(custom), fontSize = (12f * (custom?.textSizePercent ?: getIconTextSizePercent(context)) / 100f).sp,
                fontFamily = font, maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A centred row of small dots, one per logical page, with the current one drawn more opaque.
 */
@Composable
private fun PageDots(total: Int, current: Int) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        for (i in 0 until total) {
            Box(
                Modifier
                    .padding(horizontal = 3.dp)
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = if (i == current) 0.9f else 0.35f))
            )
        }
    }
}

/** The long-press menu of an empty cell, opened where the press was. */
@Composable
private fun LauncherSettingsMenu(
    position: Offset,
    expanded: MutableState<Boolean>,
    canRemove: Boolean,
    onAddPage: () -> Unit,
    onRemovePage: () -> Unit,
    onWallpaper: () -> Unit,
    onWidgets: () -> Unit,
    onSettings: () -> Unit,
    onNewFolder: () -> Unit,
) {
    // The Box at the press offset anchors the menu there.
    Box(Modifier.offset { IntOffset(position.x.toInt(), position.y.toInt()) }) {
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            DropdownMenuItem(text = { Text("Add Page") }, onClick = onAddPage, leadingIcon = { Icon(Icons.Outlined.Add, contentDescription = null) })
            // Disabled while there is a single page.
            DropdownMenuItem(text = { ScreenRemoveLabel(canRemove)() }, onClick = onRemovePage, enabled = canRemove, leadingIcon = { RemoveScreenIcon(canRemove)() })
            DropdownMenuItem(text = { Text("New folder") }, onClick = onNewFolder, leadingIcon = { Icon(Icons.Outlined.CreateNewFolder, contentDescription = null) })
            DropdownMenuItem(text = { Text("Wallpaper") }, onClick = onWallpaper, leadingIcon = { Icon(Icons.Outlined.Wallpaper, contentDescription = null) })
            DropdownMenuItem(text = { Text("Widgets") }, onClick = onWidgets, leadingIcon = { Icon(Icons.Outlined.Widgets, contentDescription = null) })
            DropdownMenuItem(text = { Text("Settings") }, onClick = onSettings, leadingIcon = { Icon(Icons.Outlined.Settings, contentDescription = null) })
        }
    }
}
