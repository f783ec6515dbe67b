/*
 * Renders one cell of the app drawer's lazy grid, choosing a folder layout or an app layout from
 * the runtime type of the item at the given index. The class takes all drawer state and callbacks
 * through its constructor, and its invoke operator is called once per grid cell with that cell's
 * item scope and index. Each cell builds a modifier chain from three parts: a placement animation
 * that is applied only while the search query is blank, a position tracker that records the cell
 * under a string key in shared snapshot maps, and a graphics layer driven by drag state. The drag
 * and selection MutableState objects are shared references, so a value written for one cell is
 * read by the others to show hover targets and selection. While selection mode is on, every drag
 * callback is passed down as null.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.EscapeHoverState

/**
 * Holds the inputs for every drawer cell, so one instance can serve the whole grid. The
 * MutableState and SnapshotStateMap parameters are references to shared state, not snapshots of
 * it. Reading their values during composition makes cells recompose when those values change.
 */
class DrawerGridItemContent(
    private val items: List<Any>,
    private val searchQuery: String,
    private val drawerCellPositions: SnapshotStateMap<String, LayoutCoordinates>,
    private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
    private val filteredApps: List<AppInfo>,
    private val dropAnimatingPackage: String?,
    private val onDropTargetPositioned: (String, LayoutCoordinates) -> Unit,
    private val drawerDraggedItem: MutableState<Any?>,
    private val showDropZone: MutableState<Boolean>,
    private val drawerDragStartOffset: MutableState<Offset>,
    private val drawerDragOffset: MutableState<Offset>,
    private val drawerDragCellSize: MutableState<IntSize>,
    private val drawerDragMove: (Offset) -> Unit,
    private val drawerDragEnd: () -> Unit,
    private val escapeHoverState: EscapeHoverState?,
    private val extraCallbacks: DrawerExtraCallbacks,
    private val folders: List<AppFolder>,
    private val allApps: List<AppInfo>,
    private val iconSize: Int,
    private val labelFontSize: TextUnit,
    private val labelFontFamily: FontFamily,
    private val iconClipShape: Shape,
    private val iconBgColor: Int?,
    private val globalIconShapeName: String,
    private val selectionModeActive: MutableState<Boolean>,
    private val hoveredFolderKey: MutableState<String?>,
    private val onFolderClick: (AppFolder) -> Unit,
    private val onFolderPositioned: (String, LayoutCoordinates) -> Unit,
    private val onDeleteFolder: (AppFolder) -> Unit,
    private val onAddFolderToHome: (AppFolder) -> Unit,
    private val localCustomizingFolder: MutableState<AppFolder?>,
    private val selectedAppPackages: MutableState<Set<String>>,
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val isFolderMenuExpanded: Boolean,
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val onAppClick: (AppInfo) -> Unit,
    private val onUninstallApp: (AppInfo) -> Unit,
    private val onAppInfo: (AppInfo) -> Unit,
    private val onAddToHome: (AppInfo) -> Unit,
    private val onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
    private val onBulkAddToFolder: (List<AppInfo>, AppFolder) -> Unit,
    private val onCustomizeApp: (AppInfo) -> Unit
) {
    // Draws the cell at index. The two type checks are independent ifs rather than an if/else, so
    // an item that is neither an AppFolder nor an AppInfo renders nothing.
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must come from a grid built over this same items list, because a stale or
        // out-of-range index throws here.
        val item = items[index]
        if (item is AppFolder) {
            val folder = item
            val localFolder = folder
            // The key is the folder id with a prefix, for example id 7 gives "folder_7". The same
            // string is compared against hoveredFolderKey below and is used to store positions in
            // the shared maps.
            val key = "folder_${localFolder.id}"
            // Uses == (equals), so the cell counts as dragging when the stored dragged item is
            // equal to this folder.
            val isDragging = drawerDraggedItem.value == item
            // The drag-start lambda is built on every composition from the shared maps and drag
            // states, but it only runs later, when a drag actually begins.
            val cellDragStart = folderCellDragStart(
                item = item,
                drawerCellPositions = drawerCellPositions,
                key = key,
                drawerCellSizes = drawerCellSizes,
                drawerDraggedItem = drawerDraggedItem,
                showDropZone = showDropZone,
                drawerDragStartOffset = drawerDragStartOffset,
                drawerDragOffset = drawerDragOffset,
                drawerDragCellSize = drawerDragCellSize
            )
            var modifier: Modifier = Modifier
            // While a search is typed, placement animation is left off, so filtered results jump
            // to their cells instead of sliding over 300 ms.
            if (searchQuery.isBlank()) {
                val placement = with(itemScope) { modifier.animateItemPlacement(tween(300)) }
                modifier = modifier.then(placement)
            }
            // Remembered on the maps and the key, so the same tracker instance is reused across
            // recompositions until one of those inputs changes.
            val positionTracker: (LayoutCoordinates) -> Unit = remember(drawerCellPositions, key, drawerCellSizes) {
                folderPositionTracker(drawerCellPositions, key, drawerCellSizes)
            }
            modifier = modifier.onGloballyPositioned(positionTracker)
            // The layer block is rebuilt only when this cell's dragging flag flips.
            val dragLayer: GraphicsLayerScope.() -> Unit = remember(isDragging) {
                folderHoverLayer(isDragging)
            }
            modifier = modifier.graphicsLayer(dragLayer)
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                // Drag gestures are off while app selection is active.
                var dragStart: (() -> Unit)? = cellDragStart
                // The three separate checks share one condition, so drag start, move and end are
                // always null together while selection is active.
                if (selectionModeActive.value) {
                    dragStart = null
                }
                var dragMove: ((Offset) -> Unit)? = drawerDragMove
                if (selectionModeActive.value) {
                    dragMove = null
                }
                var dragEnd: (() -> Unit)? = drawerDragEnd
                if (selectionModeActive.value) {
                    dragEnd = null
                }
                // A folder is highlighted as a drop target in two cases: when the in-grid drag
                // hovers its key, or when escapeHoverState reports this folder id.
                var isDropTarget = hoveredFolderKey.value == key
                isDropTarget = isDropTarget || escapeHoverState?.folderId == localFolder.id
                // This picks the preview icon in order of priority. First comes the dragged app's
                // icon when an app hovers this folder. Next comes the escape-hover icon for this
                // folder. Otherwise the result is null, including when a folder is dragged over.
                val appDragIconPath = if (hoveredFolderKey.value == key && drawerDraggedItem.value is AppInfo) {
                    (drawerDraggedItem.value as AppInfo).iconPath
                } else if (escapeHoverState?.folderId == localFolder.id) {
                    escapeHoverState.iconPath
                } else {
                    null
                }
                // The folder preview is set only when the dragged item is another folder hovering
                // this cell.
                val folderDragInfo: AppFolder? = if (hoveredFolderKey.value == key && drawerDraggedItem.value is AppFolder) {
                    drawerDraggedItem.value as AppFolder
                } else {
                    null
                }
                // This collects every folder except this one by id. For example, folder ids [1, 2,
                // 3] seen from folder 2 give [1, 3], so the list passed as allFolders never
                // contains this folder.
                val otherFolders = arrayListOf<AppFolder>()
                for (next in folders) {
                    val folderItem = next
                    if (folderItem.id != localFolder.id) {
                        otherFolders.add(next)
                    }
                }
                // allFoldersForDnd comes unfiltered from extraCallbacks. It differs from
                // allFolders, which excludes this folder.
                FolderItem(
                    folder = localFolder,
                    allApps = allApps,
                    iconSize = iconSize,
                    labelFontSize = labelFontSize,
                    labelFontFamily = labelFontFamily,
                    onClick = folderClickAction(onFolderClick, item),
                    onFolderPositioned = folderPositionAction(onFolderPositioned, item),
                    onDeleteFolder = folderDeleteAction(onDeleteFolder, item),
                    onAddToHome = folderAddToHomeAction(onAddFolderToHome, item),
                    onCustomizeFolder = folderCustomizeAction(item, localCustomizingFolder),
                    allFolders = otherFolders,
                    onMenuStateChanged = folderMenuAction(extraCallbacks, item),
                    onDragStart = dragStart,
                    onDragMove = dragMove,
                    onDragEnd = dragEnd,
                    isDropTarget = isDropTarget,
                    appDragIconPath = appDragIconPath,
                    folderDragInfo = folderDragInfo,
                    allFoldersForDnd = extraCallbacks.allFolders,
                    iconClipShape = iconClipShape,
                    iconBgColor = iconBgColor,
                    globalIconShapeName = globalIconShapeName
                )
            }
        }
        if (item is AppInfo) {
            val app = item
            val localApp = app
            // The key combines the package name and the user serial, with null treated as 0. For
            // example, "com.example.mail" with no serial gives "app_com.example.mail_u0", and with
            // serial 10 it gives "app_com.example.mail_u10". This keeps the same package under
            // different users in separate cells.
            val key2 = "app_${localApp.packageName}_u${localApp.userSerial?.toLong() ?: 0L}"
            val isDragging2 = drawerDraggedItem.value == item
            val cellDragStart2 = appCellDragStart(
                item = item,
                drawerCellPositions = drawerCellPositions,
                key = key2,
                drawerCellSizes = drawerCellSizes,
                drawerDraggedItem = drawerDraggedItem,
                showDropZone = showDropZone,
                drawerDragStartOffset = drawerDragStartOffset,
                drawerDragOffset = drawerDragOffset,
                drawerDragCellSize = drawerDragCellSize
            )
            // Selected apps are taken from filteredApps, so a selected package hidden by the
            // current filter is left out. Matching uses the package name only, so entries for
            // every user serial of a selected package are included.
            val selectedAppsList = arrayListOf<AppInfo>()
            for (next in filteredApps) {
                val appInfo = next
                if (selectedAppPackages.value.contains(appInfo.packageName)) {
                    selectedAppsList.add(next)
                }
            }
            val selectedApps = selectedAppsList
            // Drop animation is also matched by package name alone, so every user copy of that
            // package animates together.
            val isDropAnimating = localApp.packageName == dropAnimatingPackage
            var modifier2: Modifier = Modifier
            if (searchQuery.isBlank()) {
                val placement = with(itemScope) { modifier2.animateItemPlacement(tween(300)) }
                modifier2 = modifier2.then(placement)
            }
            // Unlike the folder tracker, this one is also keyed on isDropAnimating and the
            // callback, so it is rebuilt when the animation flag toggles.
            val dropTargetTracker: (LayoutCoordinates) -> Unit = remember(
                drawerCellPositions,
                key2,
                drawerCellSizes,
                isDropAnimating,
                onDropTargetPositioned
            ) {
                dropTargetPositionTracker(
                    drawerCellPositions,
                    key2,
                    drawerCellSizes,
                    isDropAnimating,
                    onDropTargetPositioned
                )
            }
            modifier2 = modifier2.onGloballyPositioned(dropTargetTracker)
            // Keyed on both flags, so the layer changes when either this cell starts or stops
            // dragging or its drop animation starts or stops.
            val appLayer: GraphicsLayerScope.() -> Unit = remember(isDragging2, isDropAnimating) {
                appHoverLayer(isDragging2, isDropAnimating)
            }
            modifier2 = modifier2.graphicsLayer(appLayer)
            Box(modifier = modifier2, contentAlignment = Alignment.TopStart) {
                // App cells show a preview only for a dragged app hovering their key. They do not
                // react to escape hover or to folder drags.
                val appDragIconPath = if (hoveredFolderKey.value == key2 && drawerDraggedItem.value is AppInfo) {
                    (drawerDraggedItem.value as AppInfo).iconPath
                } else {
                    null
                }
                // These three reads happen during composition, so any change to selection
                // recomposes the cell.
                val selectedOrNot = selectedAppPackages.value.contains(localApp.packageName)
                val selectionActive = selectionModeActive.value
                val selectedCount = selectedAppPackages.value.size
                var dragStart: (() -> Unit)? = cellDragStart2
                if (selectionModeActive.value) {
                    dragStart = null
                }
                var dragMove: ((Offset) -> Unit)? = drawerDragMove
                if (selectionModeActive.value) {
                    dragMove = null
                }
                var dragEnd: (() -> Unit)? = drawerDragEnd
                if (selectionModeActive.value) {
                    dragEnd = null
                }
                val icon = iconSize
                val fontSize = labelFontSize
                val fontFamily = labelFontFamily
                // The click action receives the selection states along with onAppClick, so it is
                // built with everything it needs to act according to selection mode.
                val onClick = appClickAction(item = item, onAppClick = onAppClick,
                    selectionModeActive = selectionModeActive,
                    selectedAppPackages = selectedAppPackages)
                val onUninstall = appUninstallAction(onUninstallApp, item)
                val onInfo = appInfoAction(onAppInfo, item)
                val onHome = appAddToHomeAction(onAddToHome, item)
                val onAddFolder = appAddToFolderAction(onAddAppToFolder, item)
                // Only this action is remembered, keyed on its callback. The other actions here
                // are rebuilt on every composition.
                val onCreate = remember(onCreateFolderWithApps) {
                    createFolderAction(onCreateFolderWithApps)
                }
                val menuExpanded = isFolderMenuExpanded
                val onMenuChange = onFolderMenuExpandedChange
                // The leading arguments are positional, so their order must match
                // SelectableAppItem's parameter order. Both bulk actions get the same selectedApps
                // list computed above, together with the selection states.
                SelectableAppItem(
                    localApp, icon, fontSize, fontFamily, onClick, onUninstall, onInfo, onHome,
                    folders, onAddFolder, onCreate, onDeleteFolder, menuExpanded, onMenuChange, selectedOrNot,
                    onSelectionToggle = appSelectionToggleAction(
                        item = item,
                        selectionModeActive = selectionModeActive,
                        selectedAppPackages = selectedAppPackages
                    ), isSelectionMode = selectionActive,
                    selectedAppCount = selectedCount, selectedApps = selectedApps,
                    onAddSelectedToFolder = bulkAddToFolderAction(
                        onBulkAddToFolder,
                        selectedApps,
                        selectedAppPackages,
                        selectionModeActive
                    ), onAddSelectedToHome = addToHomeBulkAction(
                        selectedApps,
                        onAddToHome,
                        selectedAppPackages,
                        selectionModeActive
                    ), onDragStart = dragStart, onDragMove = dragMove, onDragEnd = dragEnd,
                    iconClipShape = iconClipShape, iconBgColor = iconBgColor,
                    globalIconShapeName = globalIconShapeName,
                    onCustomize = appCustomizeAction(onCustomizeApp, item), appDragIconPath = appDragIconPath)
            }
        }
    }
}
