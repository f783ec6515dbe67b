/*
 * Builds one page of the app drawer grid. Each of the itemsPerPage slots shows a folder, an
 * empty-folder drop target or an app, and slots past the page's items become blank spacers, so
 * every page has the same cell count. All inputs come in through the constructor, and shared drag,
 * selection and layout state lives in the MutableState and SnapshotStateMap holders passed in,
 * which these cells both read and write. A dragged app, an empty folder while the drop zone shows,
 * and an app whose drop is animating fade out, but their cell boxes stay in place. App cells
 * report their root position and size into the shared maps. Empty folders report theirs through
 * onDropTargetPositioned and forward pointer moves over them to drawerDragMove and drawerDragEnd.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.EscapeHoverState

/**
 * Holds everything one drawer page needs so that invoke can emit its cells. Because it is a
 * Function1 over LazyGridScope, an instance can be passed wherever a lazy grid content block is
 * taken. The state holders are shared references. Writes made here, such as selected packages, the
 * drag start offset and cell positions, are seen by every other holder of them, and reads inside
 * the cell content recompose when those values change.
 */
private class DrawerPageBlock(
    private val itemsPerPage: Int,
    private val pageItems: List<Any>,
    private val pageIndex: Int,
    private val searchQuery: String,
    private val cellHeightDp: Float,
    private val drawerDraggedItemState: MutableState<Any?>,
    private val showDropZoneState: MutableState<Boolean>,
    private val drawerCellPositions: SnapshotStateMap<String, Offset>,
    private val drawerDragStartOffsetState: MutableState<Offset>,
    private val drawerDragOffsetState: MutableState<Offset>,
    private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
    private val drawerDragCellSizeState: MutableState<IntSize>,
    private val dropAnimatingPackage: String?,
    private val onDropTargetPositioned: (Offset, IntSize) -> Unit,
    private val drawerDragMove: (Offset) -> Unit,
    private val drawerDragEnd: () -> Unit,
    private val escapeHoverState: EscapeHoverState?,
    private val extraCallbacks: DrawerExtraCallbacks,
    private val folders: List<AppFolder>,
    private val allApps: List<AppInfo>,
    private val iconSize: Int,
    private val labelFontSize: Long,
    private val labelFontFamily: FontFamily,
    private val iconClipShape: Shape,
    private val iconBgColor: Int?,
    private val globalIconShapeName: String,
    private val filteredApps: List<AppInfo>,
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val onDeleteFolder: (AppFolder) -> Unit,
    private val isFolderMenuExpanded: Boolean,
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val selectionModeActiveState: MutableState<Boolean>,
    private val hoveredFolderKeyState: MutableState<String?>,
    private val onFolderClick: (AppFolder) -> Unit,
    private val onFolderPositioned: (String, Offset) -> Unit,
    private val onAddFolderToHome: (AppFolder) -> Unit,
    private val localCustomizingFolderState: MutableState<AppFolder?>,
    private val selectedAppPackagesState: MutableState<Set<String>>,
    private val onAppClick: (AppInfo) -> Unit,
    private val onUninstallApp: (AppInfo) -> Unit,
    private val onAppInfo: (AppInfo) -> Unit,
    private val onAddToHome: (AppInfo) -> Unit,
    private val onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
    private val onBulkAddToFolder: (List<AppInfo>, AppFolder) -> Unit,
    private val onCustomizeApp: (AppInfo) -> Unit
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.grid.LazyGridScope, kotlin.Unit> {
    // Emits exactly itemsPerPage grid items, whatever pageItems holds. The item keys come from
    // DrawerPageItemKey, built from this page's items and its page index.
    override fun invoke(gridScope: androidx.compose.foundation.lazy.grid.LazyGridScope): Unit {
        gridScope.items(count = itemsPerPage, key = DrawerPageItemKey(pageItems, pageIndex)) { index ->
                        if (index < pageItems.size) {
                            val displayItem = pageItems[index]
                            // True when this item is the one open for customizing. Folders are
                            // matched by their key, and apps by a "packageName|name" string, so an
                            // app only matches a customizing key of that exact form.
                            val isEditingFolder = localCustomizingFolderState.value?.key == when (displayItem) {
                                is AppFolder -> displayItem.key
                                is AppInfo -> "${displayItem.packageName}|${displayItem.name}"
                                else -> null
                            }
                            // An app counts as the drag source when an app is being dragged and
                            // both share a package name, so every entry with that package counts,
                            // not just the touched one.
                            val isDragSource = displayItem is AppInfo && drawerDraggedItemState.value is AppInfo &&
                                (displayItem as AppInfo).packageName == (drawerDraggedItemState.value as AppInfo).packageName
                            // Only an empty folder acts as a drop target; non-empty folders and
                            // apps never do.
                            val isDropTarget = when (displayItem) {
                                is AppFolder -> displayItem.isEmpty
                                else -> false
                            }
                            // Marks the app whose package equals dropAnimatingPackage as fading
                            // out after a drop.
                            val isFadingOut = displayItem is AppInfo && dropAnimatingPackage == displayItem.packageName
                            // A cell being customized is never hidden. Otherwise it hides while it
                            // is the drag source, while it is an empty folder and the drop zone is
                            // showing, or while its drop animates. Hiding only toggles visibility
                            // inside the Box below, so the cell keeps its height and its grid
                            // slot.
                            val shouldHide = !isEditingFolder && (isDragSource || (isDropTarget && showDropZoneState.value) || isFadingOut)

                            // Stable key per display item
                            val displayKey = when (displayItem) {
                                is AppFolder -> "${if (displayItem.isEmpty) "empty_folder" else "folder"}_${displayItem.name}_${displayItem.packageNames.size}"
                                is AppInfo -> "${displayItem.packageName}_${displayItem.name}"
                                else -> "unknown_$index"
                            }

                            // Cell wrapper for position tracking
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(cellHeightDp.dp)
                                    .then(
                                        if (displayItem is AppFolder && displayItem.isEmpty) {
                                            // The pointerInput key is the folder's display key. An
                                            // empty folder named "Games" with no packages gives
                                            // "empty_folder_Games_0", and renaming the folder
                                            // changes the key and restarts the pointer coroutine
                                            // below.
                                            val dragHoverKey = displayKey
                                            // Only empty folders get these modifiers; every other
                                            // item uses a plain Modifier. On each placement, the
                                            // empty folder reports its root position and pixel
                                            // size through onDropTargetPositioned.
                                            Modifier
                                                .onGloballyPositioned { coords ->
                                                    onDropTargetPositioned(coords.positionInRoot(), coords.size)
                                                }
                                                .pointerInput(dragHoverKey) {
                                                    // Reads every pointer event over this cell for as
                                                    // long as the loop runs. Events are not consumed
                                                    // here.
                                                    awaitPointerEventScope {
                                                        while (true) {
                                                            val event = awaitPointerEvent()
                                                            // An event with no pointer changes breaks the loop
                                                            // and ends this cell's tracking until the
                                                            // pointerInput block is restarted. The position is
                                                            // in this cell's local coordinates, not root
                                                            // coordinates.
                                                            val pos = event.changes.firstOrNull()?.position
                                                                ?: break
                                                            when (event.type) {
                                                                // Moves and entries over the empty folder are
                                                                // forwarded to drawerDragMove only while the dragged
                                                                // item is an app. A dragged folder, or no drag at
                                                                // all, is ignored.
                                                                PointerEventType.Move, PointerEventType.Enter -> {
                                                                    if (drawerDraggedItemState.value is AppInfo) {
                                                                        drawerDragMove(pos)
                                                                    }
                                                                }
                                                                // Leaving the cell or releasing over it ends the
                                                                // drag, again only when an app is being dragged. All
                                                                // other event types fall through and are ignored.
                                                                PointerEventType.Exit, PointerEventType.Release -> {
                                                                    if (drawerDraggedItemState.value is AppInfo) {
                                                                        drawerDragEnd()
                                                                    }
                                                                }
                                                                else -> {}
                                                            }
                                                        }
                                                    }
                                                }
                                        } else Modifier
                                    )
                            ) {
                                // Fades in on a softer medium-low stiffness spring and out on a
                                // stiff spring, so hidden cells vanish quickly and reappear
                                // gently. Once the exit finishes, the content leaves the layout,
                                // but the fixed-height Box keeps the slot's size.
                                AnimatedVisibility(
                                    visible = !shouldHide,
                                    enter = fadeIn(animationSpec = spring(stiffness = Spring.StiffnessMediumLow)),
                                    exit = fadeOut(animationSpec = spring(stiffness = Spring.StiffnessHigh))
                                ) {
                                    // Items that are neither AppFolder nor AppInfo render nothing
                                    // here. Their cell still takes its height, and its display key
                                    // is "unknown_" plus the slot index.
                                    when (displayItem) {
                                        is AppFolder -> {
                                            // An empty folder shows a drop target bound to the
                                            // shared drag state and folder-covered state, in place
                                            // of a folder item.
                                            if (displayItem.isEmpty) {
                                                EmptyFolderDropTarget(drawerDraggedItemState = drawerDraggedItemState, folderCoveredState = extraCallbacks.folderCoveredState,
                                                    labelFontSize = labelFontSize,
                                                    labelFontFamily = labelFontFamily
                                                )
                                            } else {
                                                // A non-empty folder gets a draggable item wired to
                                                // the drawer drag state, the home and dock state
                                                // holders from extraCallbacks, and this page's
                                                // folder list. Its display key serves as the item
                                                // key.
                                                DraggableFolderGridItem(
                                                    folder = displayItem,
                                                    onFolderClick = onFolderClick,
                                                    isDraggable = true,
                                                    itemKey = displayKey,
                                                    prefs = extraCallbacks.prefs,
                                                    homeCellPositions = extraCallbacks.homeCellPositions,
                                                    drawerDraggedItemState = drawerDraggedItemState,
                                                    drawerDragOffsetState = drawerDragOffsetState,
                                                    homeDraggedItemState = extraCallbacks.homeDraggedItemState,
                                                    homeDragOffsetState = extraCallbacks.homeDragOffsetState,
                                                    gridDragOffsetState = extraCallbacks.gridDragOffsetState,
                                                    invertSwipeDirection = extraCallbacks.invertSwipeDirection,
                                                    popupOtherDropTarget = extraCallbacks.popupOtherDropTarget,
                                                    folderDragOffsetX = extraCallbacks.folderDragOffsetX,
                                                    folderDragOffsetY = extraCallbacks.folderDragOffsetY,
                                                    folderCoveredState = extraCallbacks.folderCoveredState,
                                                    iconLeftState = extraCallbacks.iconLeftState,
                                                    iconTopState = extraCallbacks.iconTopState,
                                                    labelBottomState = extraCallbacks.labelBottomState,
                                                    iconWidthState = extraCallbacks.iconWidthState,
                                                    iconHeightState = extraCallbacks.iconHeightState,
                                                    labelWidthState = extraCallbacks.labelWidthState,
                                                    dockIconMappings = extraCallbacks.dockIconMappings,
                                                    onDeleteFolder = onDeleteFolder,
                                                    openPopupCellPos = extraCallbacks.openPopupCellPos,
                                                    isFolderMenuExpanded = isFolderMenuExpanded,
                                                    hoveredFolderKeyState = hoveredFolderKeyState,
                                                    allApps = allApps,
                                                    onFolderPositioned = onFolderPositioned,
                                                    onAddFolderToHome = onAddFolderToHome,
                                                    onFolderMenuExpandedChange = onFolderMenuExpandedChange,
                                                    localCustomizingFolderState = localCustomizingFolderState,
                                                    isFolderBeingDragged = extraCallbacks.isFolderBeingDragged,
                                                    onAppDroppedIntoFolder = extraCallbacks.onAppDroppedIntoFolder,
                                                    pageFolders = folders,
                                                    onFolderChanged = extraCallbacks.onFolderChanged,
                                                    onFoldersChanged = extraCallbacks.onFoldersChanged,
                                                    dockDraggedItemState = extraCallbacks.dockDraggedItemState,
                                                    dockHoveredIndexState = extraCallbacks.dockHoveredIndexState,
                                                    dockItemLayouts = extraCallbacks.dockItemLayouts,
                                                    dockItemSizes = extraCallbacks.dockItemSizes,
                                                    onFolderDragStart = extraCallbacks.onFolderDragStart,
                                                    onFolderSlotVacated = extraCallbacks.onFolderSlotVacated,
                                                    labelFontSize = labelFontSize,
                                                    labelFontFamily = labelFontFamily,
                                                    iconClipShape = iconClipShape,
                                                    iconBgColor = iconBgColor,
                                                    globalIconShapeName = globalIconShapeName
                                                )
                                            }
                                        }
                                        is AppInfo -> {
                                            // In selection mode, apps render through GridAppItem
                                            // with the selection state. Otherwise they render
                                            // through DraggableAppItem with the drag state and
                                            // callbacks.
                                            if (selectionModeActiveState.value) {
                                                // onToggleSelect copies the selected set, adds or
                                                // removes the package, then assigns the new set. The
                                                // assignment is what notifies readers of the state.
                                                // Toggling "b" in {a, b} gives {a}; toggling "c"
                                                // gives {a, b, c}.
                                                GridAppItem(
                                                    app = displayItem,
                                                    iconSize = iconSize,
                                                    onClick = onAppClick,
                                                    showLabel = true,
                                                    selectedAppPackagesState = selectedAppPackagesState,
                                                    selectionModeActiveState = selectionModeActiveState,
                                                    onToggleSelect = { pkg ->
                                                        val current = selectedAppPackagesState.value.toMutableSet()
                                                        if (pkg in current) current.remove(pkg) else current.add(pkg)
                                                        selectedAppPackagesState.value = current
                                                    },
                                                    labelFontSize = labelFontSize,
                                                    labelFontFamily = labelFontFamily,
                                                    iconClipShape = iconClipShape,
                                                    iconBgColor = iconBgColor,
                                                    globalIconShapeName = globalIconShapeName
                                                )
                                            } else {
                                                // On every placement, each app cell records its root
                                                // offset and size under its display key in
                                                // drawerCellPositions and drawerCellSizes. It also
                                                // writes its size to drawerDragCellSizeState, so
                                                // that state holds the size from whichever app cell
                                                // was placed last.
                                                DraggableAppItem(
                                                    app = displayItem,
                                                    iconSize = iconSize,
                                                    onClick = onAppClick,
                                                    showLabel = true,
                                                    allApps = allApps,
                                                    onUninstall = onUninstallApp,
                                                    onAppInfo = onAppInfo,
                                                    onAddToHome = onAddToHome,
                                                    folders = folders,
                                                    onAddToFolder = onAddAppToFolder,
                                                    onCreateFolderWithApps = onCreateFolderWithApps,
                                                    onBulkAddToFolder = onBulkAddToFolder,
                                                    filteredApps = filteredApps,
                                                    globalAppsState = extraCallbacks.globalAppsState,
                                                    prefs = extraCallbacks.prefs,
                                                    homeCellPositions = extraCallbacks.homeCellPositions,
                                                    invertSwipeDirection = extraCallbacks.invertSwipeDirection,
                                                    drawerDraggedItemState = drawerDraggedItemState,
                                                    drawerDragOffsetState = drawerDragOffsetState,
                                                    homeDraggedItemState = extraCallbacks.homeDraggedItemState,
                                                    homeDragOffsetState = extraCallbacks.homeDragOffsetState,
                                                    gridDragOffsetState = extraCallbacks.gridDragOffsetState,
                                                    popupOtherDropTarget = extraCallbacks.popupOtherDropTarget,
                                                    folderDragOffsetX = extraCallbacks.folderDragOffsetX,
                                                    folderDragOffsetY = extraCallbacks.folderDragOffsetY,
                                                    drawerDragMove = drawerDragMove,
                                                    drawerDragEnd = drawerDragEnd,
                                                    folderCoveredState = extraCallbacks.folderCoveredState,
                                                    iconLeftState = extraCallbacks.iconLeftState,
                                                    iconTopState = extraCallbacks.iconTopState,
                                                    labelBottomState = extraCallbacks.labelBottomState,
                                                    iconWidthState = extraCallbacks.iconWidthState,
                                                    iconHeightState = extraCallbacks.iconHeightState,
                                                    labelWidthState = extraCallbacks.labelWidthState,
                                                    itemKey = displayKey,
                                                    onCustomizeApp = onCustomizeApp,
                                                    dockIconMappings = extraCallbacks.dockIconMappings,
                                                    escapeHoverState = escapeHoverState,
                                                    searchQuery = searchQuery,
                                                    onCellPositioned = { offset, size ->
                                                        drawerCellPositions[displayKey] = offset
                                                        drawerCellSizes[displayKey] = size
                                                        val globalOff = drawerDragOffsetState.value
                                                        val startOff = drawerDragStartOffsetState.value
                                                        if (displayKey.startsWith(pageItems.firstOrNull()?.let { if (it is AppFolder) it.key else (it as AppInfo).packageName }.orEmpty()) &&
                                                            globalOff.x > -10000f && startOff.x < -10000f) {
                                                            // Sets the drag start offset only when three tests
                                                            // pass: this cell's key begins with the first page
                                                            // item's folder key or package name, the drag
                                                            // offset's x is above -10000, and the start offset's
                                                            // x is still below -10000. Once the start is set to
                                                            // an x of -10000 or more, later placements skip it.
                                                            // The start is the cell offset plus the drag offset:
                                                            // a cell at (100, 200) with drag offset (5, 7) gives
                                                            // (105, 207).
                                                            drawerDragStartOffsetState.value = Offset(offset.x + globalOff.x, offset.y + globalOff.y)
                                                        }
                                                        drawerDragCellSizeState.value = size
                                                    },
                                                    drawerDragStartOffset = drawerDragStartOffsetState,
                                                    labelFontSize = labelFontSize,
                                                    labelFontFamily = labelFontFamily,
                                                    iconClipShape = iconClipShape,
                                                    iconBgColor = iconBgColor,
                                                    globalIconShapeName = globalIconShapeName
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Empty page cell
                            Spacer(Modifier.fillMaxWidth().height(cellHeightDp.dp).animateItem(placementSpec = null))
                        }
                    }
    }
}
