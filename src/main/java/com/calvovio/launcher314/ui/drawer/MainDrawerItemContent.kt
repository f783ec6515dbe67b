/*
 * Draws one slot of the main drawer grid as a folder, an app or an empty cell, and connects it to
 * drag-and-drop and multi-select state held outside the class. The constructor receives shared
 * MutableState and SnapshotStateMap values (dragged item, drop-zone flag, cell positions and
 * sizes, selection set, hovered folder key) plus callbacks; invoke reads them during composition,
 * so a change to any of them recomposes the cells that read it. Each cell reports its position and
 * size through an onGloballyPositioned callback under a string key whose format matches the keys
 * compared against hoveredFolderKey. Drag handlers are withheld while selection mode is active, so
 * a cell either drags or toggles selection.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.EscapeHoverState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

/**
 * The per-cell [LazyGridItemScope] content body for the main drawer grid: an app or
 * folder item with drag, drop-target and selection handling.
 */
internal class MainDrawerItemContent(
    private val pageItems: List<Any>,
    private val searchQuery: String,
    private val cellHeightDp: Float,
    private val drawerDraggedItem: MutableState<Any?>,
    private val showDropZone: MutableState<Boolean>,
    private val drawerCellPositions: SnapshotStateMap<String, Offset>,
    private val drawerDragStartOffset: MutableState<Offset>,
    private val drawerDragOffset: MutableState<Offset>,
    private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
    private val drawerDragCellSize: MutableState<IntSize>,
    private val dropAnimatingPackage: String?,
    private val onDropTargetPositioned: (Offset, IntSize) -> Unit,
    private val drawerDragMove: (Offset) -> Unit,
    private val drawerDragEnd: () -> Unit,
    private val escapeHoverState: EscapeHoverState?,
    private val extraCallbacks: DrawerExtraCallbacks,
    private val folders: List<AppFolder>,
    private val allApps: List<AppInfo>,
    private val iconSize: Int,
    private val labelFontSize: TextUnit,
    private val labelFontFamily: FontFamily?,
    private val iconClipShape: Shape,
    private val iconBgColor: Int?,
    private val globalIconShapeName: String,
    private val filteredApps: List<AppInfo>,
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val onDeleteFolder: (AppFolder) -> Unit,
    private val isFolderMenuExpanded: Boolean,
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val selectionModeActive: MutableState<Boolean>,
    private val hoveredFolderKey: MutableState<String?>,
    private val onFolderClick: (AppFolder) -> Unit,
    private val onFolderPositioned: (String, Offset) -> Unit,
    private val onAddFolderToHome: (AppFolder) -> Unit,
    private val localCustomizingFolder: MutableState<AppFolder?>,
    private val selectedAppPackages: MutableState<Set<String>>,
    private val onAppClick: (AppInfo) -> Unit,
    private val onUninstallApp: (AppInfo) -> Unit,
    private val onAppInfo: (AppInfo) -> Unit,
    private val onAddToHome: (AppInfo) -> Unit,
    private val onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
    private val onBulkAddToFolder: (List<AppInfo>, AppFolder) -> Unit,
    private val onCustomizeApp: (AppInfo) -> Unit,
    private val folderCustomizations: Map<String, AppCustomization>,
) {

    // Called once per grid slot. The scope is passed in because animateItemPlacement is only
    // reachable as a LazyGridItemScope extension.
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index at or beyond pageItems.size yields null instead of throwing, so the grid can
        // request more slots than there are items.
        val item = if (index < pageItems.size) pageItems[index] else null
        // Only used below to guard the cast in the drop-animation check.
        val isApp = item is AppInfo

        // For example, an app with packageName "a.b" and a null userSerial gets "app_a.b_u0", and
        // folder id 7 gets "folder_7". The same app under two user serials therefore gets two
        // keys. Empty slots get null.
        val itemKey = when (item) {
            is AppInfo -> "app_${item.packageName}_u${item.userSerial ?: 0L}"
            is AppFolder -> "folder_${item.id}"
            else -> null
        }
        // The null check matters because an empty slot's null item would otherwise equal a null
        // dragged value and count as dragged while nothing is being dragged.
        val isDragged = item != null && item == drawerDraggedItem.value
        // Built on every composition and shared by both branches. It receives this cell's key and
        // the position and size maps that this cell's own positioning callback fills.
        val cellDragStart = CellDragStartAction(
            item, itemKey, drawerDraggedItem, showDropZone, drawerCellPositions,
            drawerDragStartOffset, drawerDragOffset, drawerCellSizes, drawerDragCellSize,
        )
        // The outer box fixes the cell height and reports placement, even for empty slots, so the
        // grid rows stay uniform.
        Box(
            modifier = Modifier
                .then(
                    if (searchQuery.isBlank()) {
                        // Reordering animates over 300 ms only while the search query is blank.
                        // While filtering, items move to their new slots without animation.
                        with(scope) { Modifier.animateItemPlacement(animationSpec = tween(300)) }
                    } else {
                        // A bare Modifier adds nothing to the chain, so no placement animation is
                        // attached.
                        Modifier
                    }
                )
                .height(cellHeightDp.dp)
                .onGloballyPositioned(DropTargetPositionCallback(itemKey, drawerCellPositions, drawerCellSizes, item, dropAnimatingPackage, onDropTargetPositioned)),
            contentAlignment = Alignment.Center
        ) {
            // Empty slots keep the sized outer box but draw no content.
            if (item != null) {
                // Matched by packageName alone, so every user-serial copy of the dropped package
                // counts as the drop target. The outer isDropTarget drives only the alpha lambda.
                val isDropTarget = isApp && (item as AppInfo).packageName == dropAnimatingPackage
                // remember is keyed on both flags, so the graphicsLayer lambda is rebuilt only
                // when the dragged or drop-target state changes.
                Box(
                    modifier = Modifier.graphicsLayer(remember(isDragged, isDropTarget) {
                        DropAlphaLambda(isDragged, isDropTarget)
                    }),
                    contentAlignment = Alignment.TopStart
                ) {
                    // item is a local val, so the when branches smart-cast it to AppFolder or
                    // AppInfo.
                    when (item) {
                        is AppFolder -> {
                            // Folder target highlight: backdrop's hovered key OR grid escape hover.
                            // When in selection mode, don't pass drag handlers for folders.
                            val folderOnDragStart = if (selectionModeActive.value) null else cellDragStart
                            val folderOnDragMove = if (selectionModeActive.value) null else drawerDragMove
                            val folderOnDragEnd = if (selectionModeActive.value) null else drawerDragEnd
                            // The hover key is read once, so the highlight, the dragged-app icon
                            // and the folder drag info all use the same value in this composition.
                            val currentHoverKey = hoveredFolderKey.value
                            // The highlight comes from either source: the grid's hovered folder
                            // key or the escape hover state's folder id.
                            val isThisFolderHovered = currentHoverKey == "folder_${item.id}" ||
                                                      escapeHoverState?.folderId == item.id
                            // allFolders excludes this folder, so it is not offered as a
                            // destination for itself. For appDragIconPath, grid hover with an app
                            // being dragged takes precedence over the escape hover icon.
                            // folderDragInfo is set only when a folder, not an app, is dragged
                            // over this folder.
                            FolderItem(
                                folder = item, allApps = allApps,
                                iconSize = iconSize, labelFontSize = labelFontSize, labelFontFamily = labelFontFamily,
                                onClick = FolderClickAction(onFolderClick, item), onFolderPositioned = FolderPositionedAction(onFolderPositioned, item), onDeleteFolder = FolderDeleteAction(onDeleteFolder, item), onAddToHome = AddFolderToHomeAction(onAddFolderToHome, item),
                                onCustomizeFolder = LocalCustomizingFolderAction(item, localCustomizingFolder),
                                allFolders = folders.filter { it.id != item.id }, onMoveToFolder = MoveToFolderAction(extraCallbacks, item), onDragStart = folderOnDragStart, onDragMove = folderOnDragMove, onDragEnd = folderOnDragEnd,
                                isDropTarget = isThisFolderHovered,
                                appDragIconPath = if (currentHoverKey == "folder_${item.id}" && drawerDraggedItem.value is AppInfo) (drawerDraggedItem.value as AppInfo).iconPath
                                               else if (escapeHoverState?.folderId == item.id) escapeHoverState.iconPath
                                               else null,
                                folderDragInfo = if (currentHoverKey == "folder_${item.id}") drawerDraggedItem.value as? AppFolder else null,
                                allFoldersForDnd = extraCallbacks.allFolders,
                                iconClipShape = iconClipShape, iconBgColor = iconBgColor, globalIconShapeName = globalIconShapeName,
                                drawerFolderCust = folderCustomizations["folder_${item.id}"],
                            )
                        }
                        is AppInfo -> {
                            // This list holds only selected apps present in filteredApps, while
                            // selectedAppCount counts the whole set. The two can differ when a
                            // search hides some selected apps.
                            val selectedApps = filteredApps.filter { it.packageName in selectedAppPackages.value }
                            // This shadows the outer isDropTarget. Here it means this app cell is
                            // the hovered merge target, matched through the same key format as
                            // hoveredFolderKey.
                            val isDropTarget = itemKey != null && hoveredFolderKey.value == itemKey
                            // Dragging a folder over an app still sets isDropTarget, but no icon
                            // path is passed because only an AppInfo carries an iconPath here.
                            val dragIconForTarget = if (isDropTarget && drawerDraggedItem.value is AppInfo)
                                (drawerDraggedItem.value as AppInfo).iconPath else null
                            // In selection mode, don't pass drag handlers
                            val itemOnDragStart = if (selectionModeActive.value) null else cellDragStart
                            // Same gating as the folder branch: with selection mode on, all three
                            // handlers are null, so a long press cannot start a drag.
                            val itemOnDragMove = if (selectionModeActive.value) null else drawerDragMove
                            val itemOnDragEnd = if (selectionModeActive.value) null else drawerDragEnd
                            // The same selectedApps list feeds the menu, the bulk add and the
                            // add-to-home actions, so all three act on one selection snapshot for
                            // this composition.
                            SelectableAppItem(
                                app = item,
                                iconSize = iconSize,
                                labelFontSize = labelFontSize,
                                labelFontFamily = labelFontFamily,
                                onClick = AppClickAction(item, onAppClick, selectionModeActive, selectedAppPackages),
                                onUninstall = AppUninstallAction(onUninstallApp, item), onAppInfo = AppInfoAction(onAppInfo, item), onAddToHome = AppAddToHomeAction(onAddToHome, item), onAddToFolder = AppAddToFolderAction(onAddAppToFolder, item),
                                onCreateFolder = remember(onCreateFolderWithApps) { CreateFolderWithAppsAction(onCreateFolderWithApps) },
                                onDeleteFolder = onDeleteFolder,
                                folders = folders,
                                isFolderMenuExpanded = isFolderMenuExpanded,
                                onFolderMenuExpandedChange = onFolderMenuExpandedChange,
                                isSelected = item.packageName in selectedAppPackages.value,
                                onSelectionToggle = ToggleSelectionAction(item, selectionModeActive, selectedAppPackages),
                                isSelectionMode = selectionModeActive.value, selectedAppCount = selectedAppPackages.value.size, selectedApps = selectedApps,
                                onAddSelectedToFolder = BulkAddToFolderAction(onBulkAddToFolder, selectedApps, selectedAppPackages, selectionModeActive),
                                onAddSelectedToHome = AddSelectedAppsToHomeAction(selectedApps, onAddToHome, selectedAppPackages, selectionModeActive),
                                onDragStart = itemOnDragStart, onDragMove = itemOnDragMove, onDragEnd = itemOnDragEnd,
                                iconClipShape = iconClipShape,
                                iconBgColor = iconBgColor,
                                globalIconShapeName = globalIconShapeName,
                                onCustomize = AppCustomizeAction(onCustomizeApp, item),
                                appDragIconPath = dragIconForTarget
                            )
                        }
                    }
                }
            }
        }
    }
}
