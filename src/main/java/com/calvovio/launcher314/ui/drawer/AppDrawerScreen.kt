/*
 * Builds the app drawer: loads apps, folders and tabs into remembered state and narrows them by
 * profile, hidden list, folder membership, selected tab and search query into one item list. That
 * list is shown as a scrolling grid with a scrollbar or as horizontal pages. A cell drag flows
 * through drawerDragMove, which tracks the dragged position, the drop-zone hover and the hovered
 * cell, and then drawerDragEnd, which either finishes a hand-off to the home screen or launches an
 * animated merge, folder move or reset. Overlays for the drop zone, the dragged icon, the open
 * folder, the escape-close animation and the dialogs are stacked above the grid in drawing order.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.EscapeHoverState
import com.calvovio.launcher314.data.SortOption
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.getDrawerSortAscending
import com.calvovio.launcher314.data.getDrawerSortOption
import com.calvovio.launcher314.data.getDrawerPagedMode
import com.calvovio.launcher314.data.getSwipeTabsEnabled
import com.calvovio.launcher314.data.getGlobalIconBgColor
import com.calvovio.launcher314.data.getGlobalIconBgIntensity
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getHiddenApps
import com.calvovio.launcher314.data.getIconSizePercent
import com.calvovio.launcher314.data.getIconTextSizePercent
import com.calvovio.launcher314.data.getScrollbarColor
import com.calvovio.launcher314.data.getScrollbarHeightPercent
import com.calvovio.launcher314.data.getScrollbarIntensity
import com.calvovio.launcher314.data.getScrollbarWidthPercent
import com.calvovio.launcher314.data.getSelectedFont
import com.calvovio.launcher314.data.getLastOpenedTimes
import com.calvovio.launcher314.data.getLaunchCounts
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadDrawerData
import com.calvovio.launcher314.helpers.FontManager
import com.calvovio.launcher314.helpers.ProfileType
import com.calvovio.launcher314.helpers.getIconShape
import com.calvovio.launcher314.ui.components.DrawerListState
import com.calvovio.launcher314.ui.components.LazyGridScrollbar
import com.calvovio.launcher314.ui.home.AppCustomizeDialog
import com.calvovio.launcher314.ui.home.FolderCustomizeDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import com.calvovio.launcher314.data.loadDrawerTabs
import com.calvovio.launcher314.data.getHideTabbedAppsFromAll
import com.calvovio.launcher314.data.getAutoLaunchSearch
import com.calvovio.launcher314.data.getTabsAtBottom

/** Grid key of an app cell, the same form MainDrawerItemContent and PageItemKeyFunction use. */
internal fun drawerAppKey(app: AppInfo) = "app_${app.packageName}_u${app.userSerial ?: 0L}"

/** Sort order of the drawer's apps for a sort option and direction. */
internal fun drawerAppComparator(option: SortOption, ascending: Boolean): Comparator<AppInfo> = when (option) {
    // NAME uses only the name comparators; every other option appends thenByName, so equal times
    // or sizes fall back to name order.
    SortOption.NAME -> if (ascending) nameAscending() else nameDescending()
    // The ascending install order reverses the descending comparator before thenByName is added,
    // so the name tiebreak is not flipped with it.
    SortOption.INSTALL_TIME -> (if (ascending) installTimeDescending<AppInfo>().reversed() else installTimeDescending()).thenByName()
    SortOption.LAST_UPDATE_TIME -> (if (ascending) lastUpdateTimeAscending<AppInfo>() else lastUpdateTimeDescending()).thenByName()
    SortOption.SIZE -> (if (ascending) sizeBytesAscending<AppInfo>() else sizeBytesDescending()).thenByName()
}

/**
 * Swipe between tabs: a swipe to the left selects the next tab ("All" comes first), a swipe to the
 * right the previous one.
 */
internal class TabSwipeAction(
    private val tabs: List<DrawerTab>,
    private val selectedTabId: String?,
    private val onTabSelected: (String?) -> Unit,
) : (Float) -> Unit {
    /**
     * null stands for "All" and comes first, followed by the tabs in list order.
     */
    override fun invoke(dragX: Float) {
        val order = listOf<String?>(null) + tabs.map { it.id }
        // Example: tabs [a, b] give order [null, a, b]. With a selected (index 1), a left swipe
        // (negative dragX) targets 2, which is b, and a right swipe targets 0, which is All. An
        // unknown selected id gives index -1, so a left swipe lands on All.
        val target = order.indexOf(selectedTabId) + if (dragX < 0) 1 else -1
        // Out-of-range targets are ignored, so swiping past either end does nothing.
        if (target in order.indices) onTabSelected(order[target])
    }
}

/**
 * The app drawer: search bar, tab row, grid of apps and folders, the open folder and the dialogs.
 * The launcher passes its home-screen hooks; the drawer route passes only [onOpenSettings].
 * Without [onDragToHome] there is no drop zone (nothing to hand an item to).
 */
@Composable
fun AppDrawerScreen(
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    onSearchActiveChanged: (Boolean) -> Unit = {},
    onFolderOpenChanged: (Boolean) -> Unit = {},
    onAddToHome: (AppInfo) -> Unit = {},
    onAddFolderToHome: (AppFolder) -> Unit = {},
    onDragToHome: ((Any, Offset) -> Unit)? = null,
    onDragToHomeMove: (Offset) -> Unit = {},
    onDragToHomeDrop: () -> Unit = {},
    escapeHoverState: EscapeHoverState? = null,
    extraCallbacks: DrawerExtraCallbacks? = null,
) {
    // All the state below is remembered, so it survives recomposition and is lost when the drawer
    // leaves composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current

    val allApps = remember { mutableStateOf<List<AppInfo>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // Folders and tabs are read from storage once, at first composition; later changes appear only
    // through writes to these states.
    val folders = remember { mutableStateOf(loadDrawerData(context).folders) }
    val drawerTabs = remember { mutableStateOf(loadDrawerTabs(context)) }
    val selectedDrawerTabId = remember { mutableStateOf(initialDrawerTabId(context, drawerTabs.value)) }
    // Kept in memory only, so an unlocked tab stays unlocked only while this drawer remains
    // composed.
    val unlockedTabIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val tabPendingUnlock = remember { mutableStateOf<DrawerTab?>(null) }
    val editingTab = remember { mutableStateOf<DrawerTab?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val currentSortOption = remember { mutableStateOf(getDrawerSortOption(context)) }
    val isSortAscending = remember { mutableStateOf(getDrawerSortAscending(context)) }
    // Read once and not held in a state, so later changes to the hidden list reach this drawer
    // only after it is composed again.
    val hiddenApps = remember { getHiddenApps(context) }
    val selectedProfile = remember(calculation = defaultSelectedProfile)
    val launchCounts = remember { mutableStateOf(getLaunchCounts(context)) }
    val lastOpened = remember { mutableStateOf(getLastOpenedTimes(context)) }
    val showMenu = remember { mutableStateOf(false) }
    val showCreateFolderDialog = remember { mutableStateOf(false) }
    val appsToMoveToNewFolder = remember { mutableStateOf<List<AppInfo>>(emptyList()) }
    val clearSelectionTrigger = remember { mutableIntStateOf(0) }
    val selectionModeActive = remember { mutableStateOf(false) }
    val selectedAppPackages = remember { mutableStateOf<Set<String>>(emptySet()) }
    val globalFolderMenuExpanded = remember { mutableStateOf(false) }
    val customizingDrawerApp = remember { mutableStateOf<AppInfo?>(null) }
    val localCustomizingFolder = remember { mutableStateOf<AppFolder?>(null) }
    val appCustomizations = remember { mutableStateOf(loadAppCustomizations(context)) }
    val folderCustomizationVersion = remember { mutableIntStateOf(0) }

    val openFolder = remember { mutableStateOf<AppFolder?>(null) }
    val isFolderVisible = remember { mutableStateOf(false) }
    val folderPositions = remember { mutableStateOf<Map<String, Offset>>(emptyMap()) }
    val clickedFolderPosition = remember { mutableStateOf(Offset.Zero) }

    val drawerCellPositions = remember { mutableStateMapOf<String, Offset>() }
    val drawerCellSizes = remember { mutableStateMapOf<String, IntSize>() }
    // An AppInfo or AppFolder while a cell is being dragged, otherwise null.
    val drawerDraggedItem = remember { mutableStateOf<Any?>(null) }
    val showDropZone = remember { mutableStateOf(false) }
    // The dragged item's top-left is the start offset plus the accumulated drag offset; the
    // current offset keeps that sum as state.
    val drawerDragStartOffset = remember { mutableStateOf(Offset.Zero) }
    val drawerDragOffset = remember { mutableStateOf(Offset.Zero) }
    val drawerDragCurrentOffset = remember { mutableStateOf(Offset.Zero) }
    val drawerDragCellSize = remember { mutableStateOf(IntSize.Zero) }
    val drawerIsDropAnimating = remember { mutableStateOf(false) }
    val folderDropAnimating = remember { mutableStateOf(false) }
    val hoveredFolderKey = remember { mutableStateOf<String?>(null) }
    val drawerDropAnim = remember { Animatable(0f) }
    val dropZoneBounds = remember { mutableStateOf<Rect?>(null) }
    val isDropZoneHovered = remember { mutableStateOf(false) }
    // Once true, the drag belongs to the home screen, and moves are forwarded to onDragToHomeMove
    // instead.
    val transferredToHome = remember { mutableStateOf(false) }
    // The delayed hand-off started on entering the drop zone; it is cancelled on leaving the zone
    // or when the drag ends.
    val pendingHomeJob = remember { mutableStateOf<Job?>(null) }

    val folderEscapedApp = remember { mutableStateOf<AppInfo?>(null) }
    val escapeHoveredFolderId = remember { mutableStateOf<String?>(null) }
    val folderEscapeDragPos = remember { mutableStateOf(Offset.Zero) }

    // The Unit key runs the load once each time the drawer enters composition.
    LaunchedEffect(Unit) { LoadAppsEffect(context, allApps, isLoading, drawerTabs)() }
    // Keyed on the boolean, so the callback fires only on open or close, not when one folder
    // replaces another.
    LaunchedEffect(openFolder.value != null) { onFolderOpenChanged(openFolder.value != null) }
    LaunchedEffect(clearSelectionTrigger.intValue) {
        if (clearSelectionTrigger.intValue > 0) {
            selectedAppPackages.value = emptySet()
            selectionModeActive.value = false
        }
    }

    val iconShapeName = remember { context.getGlobalIconShape() }
    val iconClipShape = remember(iconShapeName) { drawerIconShape(iconShapeName) }
    val iconBgColor = remember { iconBgColorAt(context.getGlobalIconBgColor(), context.getGlobalIconBgIntensity()) }
    // Integer math truncates, e.g. 120% gives 52 * 120 / 100 = 62.
    val iconSize = remember { 52 * getIconSizePercent(context) / 100 }
    // Float math, e.g. 110% gives 13.2 sp.
    val labelFontSize = remember { (12 * getIconTextSizePercent(context) / 100f).sp }
    val labelFont = remember { FontManager.fontFamily(context, getSelectedFont(context)) }
    val columns = remember { getGridSize(context) }

    val onTabSelected = DrawerTabSelectHandler(context, drawerTabs, unlockedTabIds, tabPendingUnlock, selectedDrawerTabId)
    val onTabsUpdated = DrawerTabsUpdatedHandler(context, drawerTabs, selectedDrawerTabId)
    val onCreateFolderWithApps = AppsToFolderHandler(folders, context, selectedDrawerTabId, drawerTabs)
    val onAddAppToFolder = AddAppToFolderAction(folders, context, openFolder)
    val onBulkAddToFolder = AddAppsToFolderAction(folders, context, openFolder)
    // Without caller callbacks, a local set is built from ReparentFolderAction and the current
    // folder list.
    val callbacks = extraCallbacks ?: DrawerExtraCallbacks(ReparentFolderAction(folders, context), folders.value)

    // Apps of the chosen profile that are not hidden, and not inside a folder.
    val inFolders = folders.value.flatMap { it.appPackageNames }.toSet()
    // The personal profile is filtered through hiddenAppsFilter; other profiles are matched on
    // profile type only, so the hidden list does not apply to them.
    val profileApps = allApps.value.filter(
        if (selectedProfile.value == ProfileType.PERSONAL) hiddenAppsFilter(hiddenApps)
        else { app -> app.profileType == selectedProfile.value }
    )
    // null when "All" is selected or the id no longer matches any tab; tabEntries is then null as
    // well.
    val selectedTab = drawerTabs.value.find { it.id == selectedDrawerTabId.value }
    val tabEntries = selectedTab?.packages?.toSet()
    val hideTabbed = remember { getHideTabbedAppsFromAll(context) }
    // With hiding on, "All" leaves out every package that belongs to any tab.
    val inAnyTab = if (hideTabbed) drawerTabs.value.flatMap { it.packages }.toSet() else emptySet()
    val nestedIds = folders.value.flatMap { f -> f.appPackageNames.filter { isFolderEntry(it) }.map { folderEntryId(it) } }.toSet()
    // An app shows if it is in no folder and either belongs to the selected tab or, under "All",
    // is not hidden by tab membership.
    val shownApps = profileApps.filter { app ->
        app.packageName !in inFolders &&
            (if (tabEntries != null) app.packageName in tabEntries else app.packageName !in inAnyTab)
    }
    val shownFolders = folders.value.filter { f ->
        f.id !in nestedIds &&
            (if (tabEntries != null) folderEntry(f.id) in tabEntries else folderEntry(f.id) !in inAnyTab)
    }
    val filteredApps = remember { mutableStateOf<List<AppInfo>>(emptyList()) }
    val query = searchQuery.value.trim()
    // An empty query lists sorted shownApps. A search covers all profileApps, including apps
    // inside folders and other tabs.
    filteredApps.value = if (query.isEmpty()) {
        shownApps.sortedWith(drawerAppComparator(currentSortOption.value, isSortAscending.value))
    } else {
        val matches = profileApps.filter { it.name.contains(query, ignoreCase = true) }
            .sortedWith(drawerAppComparator(currentSortOption.value, isSortAscending.value))
        // Apps with a positive frecency score move to the front, highest score first; the rest
        // keep their sorted order. Example: sorted [A, B, C] with scores 0, 5, 2 gives [B, C, A].
        val ranked = matches.map(frecencyScorer(System.currentTimeMillis(), launchCounts, lastOpened))
            .filter(hasPositiveScore).sortedWith(scoreDescending).map(firstOfPair)
        ranked + matches.filter { it !in ranked }
    }
    // Search results contain apps only. Name sort mixes folders and apps by name, reversed when
    // descending; any other sort puts all folders before the apps.
    val items: List<Any> = when {
        query.isNotEmpty() -> filteredApps.value
        currentSortOption.value == SortOption.NAME -> (shownFolders + filteredApps.value)
            .sortedWith(SelectorComparator<Any>(NameOfItem).let { if (isSortAscending.value) it else it.reversed() })
        else -> shownFolders + filteredApps.value
    }
    // The counts are re-read after the launch so the next search ranking includes it.
    val onAppClick: (AppInfo) -> Unit = { app ->
        AppClickHandler(context)(app)
        launchCounts.value = getLaunchCounts(context)
        lastOpened.value = getLastOpenedTimes(context)
    }
    val autoLaunch = AutoLaunchSearchAction(getAutoLaunchSearch(context), filteredApps, context)
    val onDropTargetPositioned: (Offset, IntSize) -> Unit = { _, _ -> }

    // Deltas accumulate into the drag offset. Example: start (100, 400), offset (30, -50), cell
    // 150 x 200 give a center of (205, 450).
    val drawerDragMove: (Offset) -> Unit = { delta ->
        drawerDragOffset.value = drawerDragOffset.value + delta
        drawerDragCurrentOffset.value = drawerDragStartOffset.value + drawerDragOffset.value
        val dragged = drawerDraggedItem.value
        if (dragged != null) {
            val cell = drawerDragCellSize.value
            val center = drawerDragStartOffset.value + drawerDragOffset.value + Offset(cell.width / 2f, cell.height / 2f)
            // After the hand-off, only the center is forwarded; local hover tracking stops.
            if (transferredToHome.value) {
                onDragToHomeMove(center)
            } else {
                // The zone counts only when a home target exists and its bounds have been
                // recorded.
                val inZone = onDragToHome != null && dropZoneBounds.value?.contains(center) == true
                // Acts only when the hover state changes, so the delayed hand-off is not restarted
                // on every move; leaving the zone cancels it.
                if (inZone != isDropZoneHovered.value) {
                    isDropZoneHovered.value = inZone
                    pendingHomeJob.value?.cancel()
                    if (inZone && onDragToHome != null) {
                        pendingHomeJob.value = scope.launch {
                            delayedDropToHome(onDragToHome, isDropZoneHovered, drawerDraggedItem, drawerDragCellSize,
                                drawerDragStartOffset, drawerDragOffset, transferredToHome)
                        }
                    }
                }
                // Uses the same key forms as the cell maps, so the dragged cell is never its own
                // target.
                val draggedKey = when (dragged) {
                    is AppInfo -> drawerAppKey(dragged)
                    is AppFolder -> "folder_${dragged.id}"
                    else -> null
                }
                // The first recorded cell whose rectangle holds the center becomes the target;
                // cells with no recorded size are skipped, and the target is cleared while over
                // the drop zone.
                hoveredFolderKey.value = if (inZone) null else drawerCellPositions.entries.firstOrNull { (key, pos) ->
                    key != draggedKey && drawerCellSizes[key]?.let { Rect(pos, it.toSize()).contains(center) } == true
                }?.key
            }
        }
    }
    // The pending hand-off is cancelled first, so it cannot transfer the item after release.
    val drawerDragEnd: () -> Unit = {
        pendingHomeJob.value?.cancel()
        pendingHomeJob.value = null
        showDropZone.value = false
        isDropZoneHovered.value = false
        val item = drawerDraggedItem.value
        if (transferredToHome.value) {
            // The home screen completes the drop; local drag state is cleared at once, with no
            // return animation.
            onDragToHomeDrop()
            transferredToHome.value = false
            drawerDraggedItem.value = null
            drawerDragOffset.value = Offset.Zero
            hoveredFolderKey.value = null
        } else if (item != null) {
            // App keys start with "app_" and folder keys with "folder_", so at most one of the two
            // lookups can match.
            val key = hoveredFolderKey.value
            val targetFolder = key?.let { k -> folders.value.find { "folder_${it.id}" == k } }
            val targetApp = key?.let { k -> allApps.value.find { drawerAppKey(it) == k } }
            // Set before the coroutine starts, so the drop animation shows from the next frame;
            // folderDropAnimating is true only for a folder target.
            drawerIsDropAnimating.value = true
            folderDropAnimating.value = targetFolder != null
            scope.launch {
                when {
                    // App on app creates a folder from the two through onCreateFolderWithApps.
                    item is AppInfo && targetApp != null -> DrawerDragEndAction(
                        item, targetApp, onCreateFolderWithApps, drawerDropAnim, drawerDraggedItem, drawerDragOffset,
                        drawerDragCurrentOffset, drawerIsDropAnimating, folderDropAnimating, hoveredFolderKey
                    )()
                    item is AppInfo && targetFolder != null -> finishDragAddingToFolder(
                        drawerDropAnim, targetFolder, onAddAppToFolder, item, drawerDraggedItem, drawerDragOffset,
                        drawerDragCurrentOffset, drawerIsDropAnimating, folderDropAnimating, hoveredFolderKey
                    )
                    // Folder on folder goes through the callbacks. A folder dropped on an app, or
                    // a drop with no target, falls to the reset.
                    item is AppFolder && targetFolder != null -> finishDragMovingFolder(
                        drawerDropAnim, targetFolder, callbacks, item, drawerDraggedItem, drawerDragOffset,
                        drawerDragCurrentOffset, drawerIsDropAnimating, folderDropAnimating, hoveredFolderKey
                    )
                    else -> {
                        // Animates the item back and clears the drag, then drops any leftover
                        // hover target.
                        finishDragReset(drawerDropAnim, drawerDraggedItem, drawerDragOffset, drawerDragCurrentOffset, drawerIsDropAnimating)
                        hoveredFolderKey.value = null
                    }
                }
            }
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // The drawer's size in px is used for the folder open position and the escape-close
        // origin.
        val screenWidthPx = with(density) { maxWidth.toPx() }
        val screenHeightPx = with(density) { maxHeight.toPx() }
        val onFolderClick = FolderClickHandler(screenWidthPx, screenHeightPx, folders, folderPositions, clickedFolderPosition, openFolder)
        // Keyed on the folder id, so opening a different folder sets visible again; closing does
        // not touch it here.
        LaunchedEffect(openFolder.value?.id) { if (openFolder.value != null) isFolderVisible.value = true }
        val tabsAtBottom = remember { mutableStateOf(getTabsAtBottom(context)) }
        val tabRow: @Composable () -> Unit = {
            DrawerTabRow(
                tabs = drawerTabs.value,
                selectedTabId = selectedDrawerTabId.value,
                onTabSelected = onTabSelected,
                onTabsReordered = onTabsUpdated,
                onAddTab = ResetEditingTab(editingTab),
                allApps = profileApps,
                folders = folders.value,
            )
        }
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val onSearchActive = SearchActiveChangedHandler(onSearchActiveChanged, context)
                // Focus changes are reported through onSearchActive.
                TextField(
                    value = searchQuery.value,
                    onValueChange = SearchQueryChangedHandler(searchQuery),
                    placeholder = { Text("Search") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { autoLaunch() }),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White.copy(alpha = 0.12f),
                        unfocusedContainerColor = Color.White.copy(alpha = 0.12f),
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                    ),
                    shape = RoundedCornerShape(24.dp),
                    modifier = Modifier.weight(1f).onFocusChanged { onSearchActive(it.isFocused) },
                )
                SearchBarActions(
                    searchQuery = searchQuery.value,
                    onSearchQueryChange = SearchQueryChangedHandler(searchQuery),
                    showMenuState = showMenu,
                    isSortAscending = isSortAscending.value,
                    onSortDirectionChanged = SortAscendingChangedHandler(context, isSortAscending),
                    onCreateFolderClick = ShowCreateFolderDialogAction(showCreateFolderDialog),
                    onSettingsClick = onOpenSettings,
                    currentSortOption = currentSortOption.value,
                    onSortOptionChanged = SortOptionChangedHandler(context, currentSortOption),
                )
            }
            if (!tabsAtBottom.value) tabRow()
            // Read once; the grid state below is created in paged mode too.
            val pagedMode = remember { getDrawerPagedMode(context) }
            val gridState = rememberLazyGridState()
            // Paged mode always reports the list at its top, since its pages do not scroll
            // vertically; the returned disposable runs when the state or mode changes or the
            // drawer leaves composition.
            DisposableEffect(gridState, pagedMode) {
                DrawerListState.setAtTopProvider(if (pagedMode) AlwaysAtTop else GridAtTopCheck(gridState))
                AtTopProviderDisposable()
            }
            // Off in paged mode, where horizontal swipes turn pages.
            val swipeTabs = remember { getSwipeTabsEnabled(context) } && !pagedMode
            // The pointer block is keyed only on the threshold, so it reads the action built from
            // the latest tabs and selection through this state.
            val onTabSwipe = rememberUpdatedState(TabSwipeAction(drawerTabs.value, selectedDrawerTabId.value, onTabSelected))
            // e.g. 176 px at density 2.75.
            val swipeThresholdPx = with(density) { 64.dp.toPx() }
            Box(
                Modifier.weight(1f).fillMaxWidth().then(
                    if (swipeTabs) Modifier.pointerInput(swipeThresholdPx) {
                        // The sum of horizontal deltas is reset at each drag start and compared
                        // only at the end; its sign picks the direction.
                        var dragX = 0f
                        detectHorizontalDragGestures(
                            onDragStart = { dragX = 0f },
                            onDragEnd = { if (abs(dragX) > swipeThresholdPx) onTabSwipe.value(dragX) },
                        ) { _, amount -> dragX += amount }
                    } else Modifier
                )
            ) {
                // The grid is hidden only while the first load runs with no apps yet; once apps
                // exist, it shows even during a reload.
                if (!(isLoading.value && allApps.value.isEmpty())) {
                    // e.g. an icon size of 52 gives 92 dp cells.
                    val cellHeightDp = iconSize + 40f
                    val folderCustomizations = remember(folderCustomizationVersion.intValue) { loadAppCustomizations(context).customizations }
                    // Builds cell content for one list of items. The caller's escape hover state
                    // wins; otherwise one is built from the app escaping a folder. The dropped
                    // app's package is passed only while its drop animation runs.
                    val pageContent: (List<Any>) -> MainDrawerItemContent = { pageItems -> MainDrawerItemContent(
                        pageItems, searchQuery.value, cellHeightDp, drawerDraggedItem, showDropZone, drawerCellPositions,
                        drawerDragStartOffset, drawerDragOffset, drawerCellSizes, drawerDragCellSize,
                        (drawerDraggedItem.value as? AppInfo)?.packageName?.takeIf { drawerIsDropAnimating.value },
                        onDropTargetPositioned, drawerDragMove, drawerDragEnd,
                        escapeHoverState ?: folderEscapedApp.value?.let { EscapeHoverState(escapeHoveredFolderId.value, it.iconPath, dropZoneBounds) },
                        callbacks, folders.value, allApps.value, iconSize, labelFontSize, labelFont, iconClipShape, iconBgColor, iconShapeName,
                        filteredApps.value, onCreateFolderWithApps, FolderDeleteHandler(folders, context),
                        globalFolderMenuExpanded.value, GlobalFolderMenuHandler(globalFolderMenuExpanded), selectionModeActive,
                        hoveredFolderKey, onFolderClick, FolderPositionUpdater(folderPositions), onAddFolderToHome,
                        localCustomizingFolder, selectedAppPackages, onAppClick, UninstallAppHandler(context),
                        OpenAppInfoHandler(context), onAddToHome, onAddAppToFolder, onBulkAddToFolder,
                        CustomizeAppAction(customizingDrawerApp), folderCustomizations,
                    ) }
                    if (pagedMode) {
                        DrawerPages(items, columns, cellHeightDp, pageContent)
                    } else {
                        val itemContent = pageContent(items)
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(columns),
                            state = gridState,
                            modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
                        ) {
                            // Uses the same key function as the pages, with page 0.
                            items(count = items.size, key = PageItemKeyFunction(items, 0)) { index -> itemContent(this, index) }
                        }
                        val scrollbarColor = remember { scrollbarColorAt(getScrollbarColor(context), getScrollbarIntensity(context)) }
                        LazyGridScrollbar(
                            gridState, Modifier.align(Alignment.CenterEnd).fillMaxHeight(), scrollbarColor,
                            getScrollbarWidthPercent(context), getScrollbarHeightPercent(context),
                        )
                    }
                }
            }
            if (tabsAtBottom.value) tabRow()
        }

        // Shown only when a home target exists, either during a cell drag or while an app is
        // escaping a folder.
        if (onDragToHome != null && (showDropZone.value || folderEscapedApp.value != null)) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(Color.Black.copy(alpha = if (isDropZoneHovered.value) 0.6f else 0.35f))
                    .onGloballyPositioned(DropZoneBoundsTracker(false, screenHeightPx, escapeHoverState, dropZoneBounds)),
                contentAlignment = Alignment.Center
            ) {
                Text("Add to home screen", color = Color.White)
            }
        }

        // A floating copy of the dragged item, drawn above the grid and following the drag.
        val dragged = drawerDraggedItem.value
        if (dragged != null) {
            Box(
                Modifier.offset {
                    // toInt truncates toward zero.
                    val p = drawerDragStartOffset.value + drawerDragOffset.value
                    IntOffset(p.x.toInt(), p.y.toInt())
                }.graphicsLayer(HoverScaleGraphicsLayer)
            ) {
                when (dragged) {
                    is AppInfo -> DrawerAppIcon(dragged.iconPath, iconSize.dp, iconClipShape, iconBgColor)
                    is AppFolder -> MiniFolderBox(dragged, allApps.value, iconSize.dp)
                }
            }
        }

        val escapeCloseAnim = remember { Animatable(0f) }
        val escapeCloseOriginX = remember { mutableFloatStateOf(0.5f) }
        val escapeCloseOriginY = remember { mutableFloatStateOf(0.5f) }
        val escapeCloseFolderName = remember { mutableStateOf("") }
        val escapeCloseApps = remember { mutableStateOf<List<AppInfo>>(emptyList()) }
        // Restarts when the size changes and collects changes to the escaping app through
        // snapshotFlow.
        LaunchedEffect(screenWidthPx, screenHeightPx) {
            snapshotFlow(EscapedAppProvider(folderEscapedApp)).collect(
                EscapeCloseCollector(
                    screenWidthPx, screenHeightPx, escapeCloseAnim, clickedFolderPosition, escapeCloseOriginX,
                    escapeCloseOriginY, openFolder, escapeCloseFolderName, allApps, escapeCloseApps
                )
            )
        }

        // Drawn after the grid and drop zone, so the open folder sits above them; a missing home
        // target becomes a no-op.
        val currentFolder = openFolder.value
        if (currentFolder != null) {
            DrawerFolderView(
                folder = currentFolder,
                openFolder = openFolder,
                folders = folders,
                allApps = allApps.value,
                isFolderVisible = isFolderVisible,
                clickedFolderPosition = clickedFolderPosition.value,
                screenWidthPx = screenWidthPx,
                screenHeightPx = screenHeightPx,
                iconSize = iconSize,
                iconClipShape = iconClipShape,
                iconBgColor = iconBgColor,
                folderEscapedApp = folderEscapedApp,
                escapeHoveredFolderId = escapeHoveredFolderId,
                folderEscapeDragPos = folderEscapeDragPos,
                folderPositions = folderPositions,
                dropZoneBounds = dropZoneBounds,
                onDragToHome = onDragToHome ?: { _, _ -> },
                onDragToHomeMove = onDragToHomeMove,
                onDragToHomeDrop = onDragToHomeDrop,
            )
        }

        // Composed only while the close animation is above 0.
        if (escapeCloseAnim.value > 0f) {
            Column(
                Modifier.align(Alignment.Center).fillMaxWidth(0.9f)
                    .graphicsLayer(EscapeCloseGraphicsLayer(escapeCloseAnim, escapeCloseOriginX, escapeCloseOriginY))
                    .background(Color(0xFF2A2A2A), RoundedCornerShape(24.dp))
                    .padding(16.dp)
            ) {
                Text(escapeCloseFolderName.value, color = Color.White, fontSize = 20.sp)
                // Rows of four, e.g. 10 apps give rows of 4, 4 and 2.
                escapeCloseApps.value.chunked(4).forEach { row ->
                    Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        row.forEach { DrawerAppIcon(it.iconPath, iconSize.dp, iconClipShape, iconBgColor) }
                    }
                }
            }
        }

        // The new folder takes the apps queued to move into it; it is saved, assigned to the
        // current tab, and then the selection is cleared.
        if (showCreateFolderDialog.value) {
            CreateFolderDialog(
                onCreate = { name ->
                    val newFolder = AppFolder(name = name, appPackageNames = appsToMoveToNewFolder.value.map { it.packageName })
                    saveFolders(context, folders, folders.value + newFolder)
                    context.assignFolderToCurrentTab(selectedDrawerTabId, drawerTabs, newFolder.id)
                    ClearSelectionLambda(showCreateFolderDialog, appsToMoveToNewFolder, clearSelectionTrigger)()
                },
                onDismiss = { showCreateFolderDialog.value = false },
            )
        }
        customizingDrawerApp.value?.let { app ->
            AppCustomizeDialog(HomeAppInfo(app.name, app.packageName, app.iconPath, userSerial = app.userSerial), appCustomizations, onDismiss = { customizingDrawerApp.value = null })
        }
        localCustomizingFolder.value?.let { f ->
            FolderCustomizeDialog(HomeFolder("folder_${f.id}", f.name, -1, -1, f.appPackageNames), appCustomizations, onDismiss = { localCustomizingFolder.value = null; FolderVersionIncrementer(folderCustomizationVersion)() })
        }
        val pending = tabPendingUnlock.value
        // Shown while a locked tab is awaiting unlock; on success the tab is selected.
        if (pending != null) {
            UnlockTabDialog(
                tab = pending,
                onUnlocked = UnlockAndSelectTab(pending, context, unlockedTabIds, selectedDrawerTabId, tabPendingUnlock),
                onDismiss = ClearPendingUnlock(tabPendingUnlock),
            )
        }
        val editing = editingTab.value
        if (editing != null) {
            // Saving replaces the tab with the same id in place, or appends it as a new tab.
            DrawerTabEditorDialog(
                tab = editing,
                allApps = profileApps,
                folders = folders.value,
                pickerIconShape = iconShapeName,
                pickerIconBgColor = iconBgColor,
                onSave = { saved ->
                    val list = drawerTabs.value
                    onTabsUpdated(if (list.any { it.id == saved.id }) list.map { if (it.id == saved.id) saved else it } else list + saved)
                    editingTab.value = null
                },
                onDismiss = { editingTab.value = null },
            )
        }
    }
}

/**
 * The paged drawer: [items] in pages of as many whole rows as fit the height, swiped horizontally.
 * Every page has the same cell count; the last page's spare cells stay empty.
 */
@Composable
private fun DrawerPages(items: List<Any>, columns: Int, cellHeightDp: Float, pageContent: (List<Any>) -> MainDrawerItemContent) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Whole rows only, at least one. Example: 700 dp / 92 = 7.6, so 7 rows; with 5 columns
        // that is 35 cells per page.
        val itemsPerPage = (maxHeight.value / cellHeightDp).toInt().coerceAtLeast(1) * columns
        // An empty list still yields one empty page, so the pager always has a page to show.
        val pages = items.chunked(itemsPerPage).ifEmpty { listOf(emptyList()) }
        // The page count lambda reads pages.size as it is now, after each recomposition.
        val pagerState = rememberPagerState { pages.size }
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val pageItems = pages[page]
            val itemContent = pageContent(pageItems)
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                userScrollEnabled = false,
                modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
            ) {
                // The count is always itemsPerPage rather than the page's item count, so every
                // page lays out the same grid.
                items(count = itemsPerPage, key = PageItemKeyFunction(pageItems, page)) { index -> itemContent(this, index) }
            }
        }
    }
}

/** The drawer's icon clip for the global shape [name]: rounded corners for "none". */
internal fun drawerIconShape(name: String): Shape = if (name == "none") RoundedCornerShape(12.dp) else getIconShape(name)

/** The global icon background [color], its alpha scaled by [intensity] percent, as the home's shaped icons. */
internal fun iconBgColorAt(color: Int?, intensity: Int): Int? =
    color?.let { Color(it).run { copy(alpha = alpha * intensity / 100f) }.toArgb() }

/** The scroll bar's [color], its channels scaled by [intensity] percent, as the pinned apps' scroll bar. */
internal fun scrollbarColorAt(color: Int, intensity: Int): Color =
    Color(color).run { Color(red * intensity / 100f, green * intensity / 100f, blue * intensity / 100f, alpha) }

/** The create-folder dialog of the drawer menu's "Create Folder". */
@Composable
internal fun CreateFolderDialog(onCreate: (String) -> Unit, onDismiss: () -> Unit) {
    // Remembered inside the dialog, so the name starts empty each time the dialog is shown.
    val folderName = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Create Folder") },
        text = {
            OutlinedTextField(
                value = folderName.value,
                onValueChange = createFolderDialogNameChange(folderName),
                label = { Text("Folder name") },
                singleLine = true,
            )
        },
        confirmButton = { TextButton(onClick = createFolderDialogConfirm(onCreate, folderName)) { Text("Create") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
