/*
 * Draws an open drawer folder as a panel over a dimming scrim, with graphics layers driven by a
 * 250 ms progress that follows isFolderVisible. The panel holds a header, a search field and a
 * four-column grid built from the folder's entries. Every cell records its root position and size,
 * then passes each gesture, with the shared drag and escape state, to folderCellPointerInput.
 * During a drag, a floating copy of the app is drawn at its origin cell plus the drag or
 * drop-animation offset, and an escaped app is drawn at folderEscapeDragPos. Folder edits go
 * through action objects built from folder, folders, context and openFolder.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.helpers.openAppInfo
import kotlinx.coroutines.Job

/**
 * Grid width in cells: index = row * 4 + column, so index 9 sits in row 2, column 1; the slot and
 * row counts below are derived from it.
 */
private const val FOLDER_COLUMNS = 4

/**
 * The open drawer folder: a panel over the drawer with the folder's name and menu, a search
 * field, and its cells. A tap launches an app or opens a sub-folder; a long press shows the app's
 * menu; dragging reorders, folds onto another app, or, above the header, takes the app out of the
 * folder into the drawer (and from its drop zone to the home screen).
 */
@Composable
internal fun DrawerFolderView(
    folder: AppFolder,
    openFolder: MutableState<AppFolder?>,
    folders: MutableState<List<AppFolder>>,
    allApps: List<AppInfo>,
    isFolderVisible: MutableState<Boolean>,
    clickedFolderPosition: Offset,
    screenWidthPx: Float,
    screenHeightPx: Float,
    iconSize: Int,
    iconClipShape: Shape,
    iconBgColor: Int?,
    folderEscapedApp: MutableState<AppInfo?>,
    escapeHoveredFolderId: MutableState<String?>,
    folderEscapeDragPos: MutableState<Offset>,
    folderPositions: MutableState<Map<String, Offset>>,
    dropZoneBounds: MutableState<Rect?>,
    onDragToHome: (Any, Offset) -> Unit,
    onDragToHomeMove: (Offset) -> Unit,
    onDragToHomeDrop: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val folderScope = rememberCoroutineScope()
    val haptics = HapticFeedbackController(LocalHapticFeedback.current)
    // Converted to pixels on each composition and handed to the gesture code; at density 2.75 this
    // is 22 px.
    val touchSlop = with(density) { 8.dp.toPx() }

    // Runs from 0 to 1 over 250 ms when isFolderVisible turns true, and back to 0 when it turns
    // false; both graphics layers below receive it.
    val animationProgress = animateFloatAsState(if (isFolderVisible.value) 1f else 0f, tween(250))
    // Keyed on Unit, so the collector starts once and lives as long as this composable.
    // snapshotFlow emits whenever the progress or the flag changes, and each emission runs
    // closeFolderWhenDismissed with the current states.
    LaunchedEffect(Unit) {
        snapshotFlow { animationProgress.value to isFolderVisible.value }.collect {
            closeFolderWhenDismissed(animationProgress, isFolderVisible, openFolder, folderEscapedApp)
        }
    }

    // Only OpenSubFolder receives this list of ids, so any change to it happens there.
    val folderNavStack = remember { mutableStateOf<List<String>>(emptyList()) }
    val folderSearchQuery = remember { mutableStateOf("") }
    val headerMenuOpen = remember { mutableStateOf(false) }
    val showBulkMenu = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }

    // Top-left of each cell in root coordinates, keyed by cell index and written by that cell's
    // onGloballyPositioned; the gesture code reads it.
    val cellPositions = remember { mutableStateMapOf<Int, Offset>() }
    // Every cell writes its size here, so it holds the last one reported. Cells all have weight 1
    // in rows of equal width, so their widths match.
    val cellSize = remember { mutableStateOf(IntSize.Zero) }
    // Root y of the header row's bottom edge, handed to the gesture code along with
    // dragOverHeader.
    val headerBottomY = remember { mutableStateOf(0f) }
    val isFingerDown = remember { mutableStateOf(false) }
    val flashOverlay = remember { mutableStateOf(false) }
    // Drag state shared by all cells and handed to folderCellPointerInput for each one.
    // Composition reads it to hide the dragged cell, highlight hovered or target cells, open a
    // cell's menu, and place the floating copy.
    val contextMenuCellIdx = remember { mutableStateOf<Int?>(null) }
    val draggedPkg = remember { mutableStateOf<String?>(null) }
    val draggedCellIdx = remember { mutableStateOf<Int?>(null) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    val dragOriginalCellPos = remember { mutableStateOf<Offset?>(null) }
    val escapedToDrawer = remember { mutableStateOf(false) }
    val hoveredCell = remember { mutableStateOf<Int?>(null) }
    val folderCreateTargetCell = remember { mutableStateOf<Int?>(null) }
    val dragOverHeader = remember { mutableStateOf(false) }
    val isDropAnimating = remember { mutableStateOf(false) }
    val dropStartOffset = remember { mutableStateOf(Offset.Zero) }
    val dropTargetOffset = remember { mutableStateOf(Offset.Zero) }
    // Used as the interpolation factor between dropStartOffset and dropTargetOffset while
    // isDropAnimating is true.
    val dropAnimProgress = remember { Animatable(0f) }

    // State of an app dragged out of the folder. It goes only into the three escape handlers
    // below; this composable reads none of it directly.
    val folderEscapedFromFolderId = remember { mutableStateOf<String?>(null) }
    val escapeTransferredToHome = remember { mutableStateOf(false) }
    val escapeInDropZone = remember { mutableStateOf(false) }
    val escapePendingHomeJob = remember { mutableStateOf<Job?>(null) }
    val escapeDropApp = remember { mutableStateOf<AppInfo?>(null) }
    val escapeDropStartPos = remember { mutableStateOf<Offset?>(null) }
    val escapeDropTargetPos = remember { mutableStateOf<Offset?>(null) }
    val escapeDropTargetSize = remember { mutableStateOf(IntSize.Zero) }
    val escapeDropToFolder = remember { mutableStateOf(false) }
    val escapeDropAnim = remember { Animatable(0f) }

    // Starts empty and is filled only when the effect runs, so the first composition sees no
    // entries and draws one empty row.
    val folderCellMap = remember { mutableStateOf<Map<Int, String>>(emptyMap()) }
    LaunchedEffect(folder) {
        // Keeps each non-empty entry under its index: ["a", "", "b"] gives {0: a, 2: b}, and cell
        // 1 is drawn empty. The effect reruns whenever a different folder value arrives.
        folderCellMap.value = folder.appPackageNames.withIndex().filter { it.value.isNotEmpty() }.associate { it.index to it.value }
    }

    // rememberUpdatedState keeps one State whose value is replaced with the handler built on each
    // recomposition. A gesture coroutine that started earlier, and so holds the State, still
    // reaches the newest handler and its current folder.
    val onEscapeToDrawer = rememberUpdatedState(
        FolderEscapeEndHandler(folder, folderEscapedApp, folderEscapedFromFolderId, folderEscapeDragPos, isFolderVisible)
    )
    val onEscapeDragMove = rememberUpdatedState(
        FolderEscapeDragHandler(
            onDragToHomeMove, dropZoneBounds, folderScope, density, folderEscapeDragPos, escapeTransferredToHome,
            escapeInDropZone, escapeHoveredFolderId, escapePendingHomeJob, onDragToHome, folderEscapedApp, iconSize,
            folderPositions
        )
    )
    val onEscapeDragEnd = rememberUpdatedState<() -> Unit>(
        FolderEscapeDropAction(
            onDragToHomeDrop, folderScope, folderEscapedApp, folderEscapedFromFolderId, escapeHoveredFolderId,
            escapePendingHomeJob, escapeTransferredToHome, escapeInDropZone, openFolder, folders, context,
            folderPositions, escapeDropApp, folderEscapeDragPos, escapeDropStartPos, escapeDropTargetPos,
            escapeDropTargetSize, escapeDropToFolder, escapeDropAnim
        )
    )
    // These four are rebuilt on every recomposition and passed as plain values. A running
    // pointerInput block keeps the instances it captured until its keys change.
    val onCreateSubFolder = DropAppOnApp(folder, folders, context, openFolder)
    val onMoveToFolder = MoveAppBetweenFoldersAction(folder, folders, context, openFolder)
    val onReorderApps = FolderSaveHandler(folder, folders, context, openFolder)
    val onOpenSubFolder = OpenSubFolder(folder, folderNavStack, folders, openFolder)
    // Move targets offered in an app's context menu: every folder in folders whose id differs from
    // this folder's.
    val otherFolders = folders.value.filter { it.id != folder.id }

    Box(Modifier.fillMaxSize()) {
        // Scrim at 50% black whose graphics layer gets AlphaFromProgress of the open progress. A
        // tap on it, shown with no indication, runs HideFolderOnDismiss.
        Box(
            Modifier.fillMaxSize()
                .graphicsLayer(AlphaFromProgress(animationProgress))
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(remember { MutableInteractionSource() }, null, onClick = HideFolderOnDismiss(isFolderVisible))
        )
        // FolderScaleAnimation receives the tapped folder's position as a fraction of screen width
        // and height. For example, x 540 on a 1080 px screen gives 0.5. Clamping keeps an
        // off-screen position inside 0..1.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.9f)
                .graphicsLayer(
                    FolderScaleAnimation(
                        (clickedFolderPosition.x / screenWidthPx).coerceIn(0f, 1f),
                        (clickedFolderPosition.y / screenHeightPx).coerceIn(0f, 1f),
                        0.2f, 0.2f, folderEscapedApp, animationProgress
                    )
                )
                .background(Color(0xFF2A2A2A), RoundedCornerShape(24.dp))
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().onGloballyPositioned {
                    // Top plus height in root coordinates, the same space as cellPositions: a
                    // header at y 300 with height 56 gives 356.
                    headerBottomY.value = it.positionInRoot().y + it.size.height
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the name sets the same flag as the menu's Rename entry, so both open one
                // dialog.
                Text(
                    folder.name, color = Color.White, fontSize = 20.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).clickable { showRename.value = true }
                )
                Text(
                    "${FolderAppCount(folder)}", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
                Box {
                    IconButton(onClick = { headerMenuOpen.value = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "Folder menu", tint = Color.White)
                    }
                    // Rename and All apps… clear headerMenuOpen before raising their own flag, so
                    // the header menu is closed when the dialog or bulk menu appears.
                    DropdownMenu(expanded = headerMenuOpen.value, onDismissRequest = { headerMenuOpen.value = false }) {
                        DropdownMenuItem(text = { Text("Rename") }, onClick = { headerMenuOpen.value = false; showRename.value = true },
                            leadingIcon = { Icon(Icons.Outlined.Edit, null) })
                        DropdownMenuItem(text = { Text("Delete folder") }, onClick = ResetHeaderAndConfirmAction(headerMenuOpen, showDeleteConfirm),
                            leadingIcon = { Icon(Icons.Outlined.Delete, null) })
                        DropdownMenuItem(text = { Text("All apps…") }, onClick = { headerMenuOpen.value = false; showBulkMenu.value = true })
                    }
                    // Shares the header menu's anchor Box and opens only through the All apps…
                    // entry.
                    DropdownMenu(expanded = showBulkMenu.value, onDismissRequest = { showBulkMenu.value = false }) {
                        // Only direct app entries: empty slots and sub-folder entries are filtered
                        // out before either bulk action sees the list.
                        val pkgs = folder.appPackageNames.filter { it.isNotEmpty() && !isFolderEntry(it) }
                        AnimatedVisibility(visible = true) {
                            // Each lambda builds its action only when invoked, and passes pkgs as
                            // computed when the menu last composed.
                            BulkMenuContent(
                                showBulkMenu,
                                { RemoveAppsFromFolderAction(folder, folders, context, openFolder)(pkgs) },
                                folders.value, folder.id,
                                { target -> MoveAppsBetweenFolders(folder, folders, context, openFolder)(pkgs, target) },
                            )
                        }
                    }
                }
            }
            OutlinedTextField(
                value = folderSearchQuery.value,
                onValueChange = FolderSearchQueryChange(folderSearchQuery),
                placeholder = { Text("Search in folder") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            )
            // Trimmed, so a query of only spaces counts as empty and every cell matches.
            val query = folderSearchQuery.value.trim()
            // Slots run up to the highest used index and number at least one. Keys {0, 5} give 6
            // slots and (6 + 3) / 4 = 2 rows; an empty map gives 1 slot and 1 row.
            val slotCount = ((folderCellMap.value.keys.maxOrNull() ?: -1) + 1).coerceAtLeast(1)
            val rows = (slotCount + FOLDER_COLUMNS - 1) / FOLDER_COLUMNS
            Column {
                for (row in 0 until rows) {
                    Row(Modifier.fillMaxWidth()) {
                        for (col in 0 until FOLDER_COLUMNS) {
                            // Row 1, column 2 gives index 6. Indices past the last slot in the
                            // final row are still composed, with a null entry, as empty boxes.
                            val cellIdx = row * FOLDER_COLUMNS + col
                            val entry = folderCellMap.value[cellIdx]
                            // An entry found neither among apps nor as a folder entry with an
                            // existing folder leaves both values null, and the cell shows an empty
                            // icon-sized box.
                            val cellApp = entry?.let { e -> allApps.find { it.packageName == e } }
                            val cellSubFolder = entry?.takeIf { isFolderEntry(it) }?.let { e -> folders.value.find { it.id == folderEntryId(e) } }
                            // The test is a case-insensitive substring match on the app or
                            // sub-folder name. A cell with no name matches only an empty query,
                            // because "" contains no non-empty text.
                            val matches = query.isEmpty() || (cellApp?.name ?: cellSubFolder?.name ?: "").contains(query, ignoreCase = true)
                            val isDragged = draggedCellIdx.value == cellIdx
                            // The alpha is chosen in order: cells that don't match fade to 0.25
                            // even while dragged, and the dragged matching cell goes to 0 because
                            // the floating copy drawn below stands in for it.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .onGloballyPositioned {
                                        // Runs on every layout of the cell, so positions follow
                                        // scrolling or resizing of the panel.
                                        cellPositions[cellIdx] = it.positionInRoot()
                                        cellSize.value = it.size
                                    }
                                    .pointerInput(cellIdx, entry, folder) {
                                        // The gesture block restarts only when cellIdx, entry or
                                        // folder changes. Other values it captured, such as
                                        // cellSubFolder, folders.value and the four handlers
                                        // above, stay as they were at that start.
                                        awaitEachGesture {
                                            // Icon size times 0.45 is converted from dp to px: at
                                            // iconSize 56 and density 3 that is 25.2 dp, or 75.6
                                            // px.
                                            folderCellPointerInput(
                                                cellIdx, haptics, touchSlop, cellPositions, density, with(density) { (iconSize * 0.45f).dp.toPx() },
                                                folderScope, cellSubFolder, context, onOpenSubFolder, isFingerDown, folderCellMap, allApps,
                                                draggedPkg, flashOverlay, contextMenuCellIdx, draggedCellIdx, dragOffset, dragOriginalCellPos,
                                                escapedToDrawer, cellSize, onEscapeDragMove, headerBottomY, hoveredCell, folderCreateTargetCell,
                                                dragOverHeader, onEscapeToDrawer, onEscapeDragEnd, isDropAnimating, dropStartOffset,
                                                dropTargetOffset, dropAnimProgress, folders.value, onCreateSubFolder, onMoveToFolder, onReorderApps
                                            )
                                        }
                                    }
                                    .graphicsLayer { alpha = if (!matches) 0.25f else if (isDragged) 0f else 1f },
                                contentAlignment = Alignment.TopCenter
                            ) {
                                // A cell is highlighted when it is either the hovered cell or the
                                // folder-create target.
                                FolderCell(cellApp, cellSubFolder, allApps, iconSize, iconClipShape, iconBgColor,
                                    highlighted = hoveredCell.value == cellIdx || folderCreateTargetCell.value == cellIdx)
                                if (cellApp != null) {
                                    // Remembered per cell slot and recomputed on each composition.
                                    // The app menu shows only for the cell named by
                                    // contextMenuCellIdx, once no package is being dragged and no
                                    // finger is down.
                                    val showContextMenu = remember { mutableStateOf(false) }
                                    showContextMenu.value = contextMenuCellIdx.value == cellIdx && draggedPkg.value == null && !isFingerDown.value
                                                                        // Dismissing clears contextMenuCellIdx, which makes
                                                                        // showContextMenu false on the next composition.
                                                                        DropdownMenu(expanded = showContextMenu.value, onDismissRequest = { contextMenuCellIdx.value = null }) {
                                        // Each entry clears contextMenuCellIdx before its action,
                                        // so the menu closes whether or not the action changes the
                                        // folder.
                                        DropdownMenuItem(text = { Text("App info") }, onClick = folderAppItemAppInfoClick({ contextMenuCellIdx.value = null; context.openAppInfo(cellApp.packageName) }, showContextMenu))
                                        DropdownMenuItem(text = { Text("Remove") }, onClick = folderAppItemRemoveClick({ contextMenuCellIdx.value = null; RemoveAppFromFolderAction(folder, folders, context, openFolder)(cellApp.packageName) }, showContextMenu))
                                        // One entry per other folder. The lambda's folder argument
                                        // is supplied by folderAppItemMoveToFolderClick, which
                                        // also receives target.
                                        otherFolders.forEach { target ->
                                            DropdownMenuItem(text = folderAppItemFolderLabel(target), onClick = folderAppItemMoveToFolderClick({ contextMenuCellIdx.value = null; onMoveToFolder(cellApp.packageName, it) }, target, showContextMenu))
                                        }
                                    }
                                } else if (cellSubFolder != null) {
                                    val showContextMenu = remember { mutableStateOf(false) }
                                    // Unlike the app menu, this condition does not check
                                    // draggedPkg.
                                    showContextMenu.value = contextMenuCellIdx.value == cellIdx && !isFingerDown.value
                                    DropdownMenu(expanded = showContextMenu.value, onDismissRequest = { contextMenuCellIdx.value = null }) {
                                        // Hands the sub-folder's id, not a package name, to
                                        // RemoveFromFolder.
                                        DropdownMenuItem(text = { Text("Remove") }, onClick = folderAppItemRemoveClick({ contextMenuCellIdx.value = null; RemoveFromFolder(folder, folders, context, openFolder)(cellSubFolder.id) }, showContextMenu))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The dragged entry is looked up among apps only. The copy is hidden once escapedToDrawer
        // is set, when the escape icon below is drawn instead.
        val dragged = draggedPkg.value?.let { p -> allApps.find { it.packageName == p } }
        val origin = dragOriginalCellPos.value
        if (dragged != null && origin != null && !escapedToDrawer.value) {
            Box(Modifier.offset {
                // While dropping, the shift moves linearly from start to target: start (0, 0),
                // target (100, −40) and progress 0.25 give (25, −10). Otherwise the shift is
                // dragOffset.
                val shift = if (isDropAnimating.value) dropStartOffset.value + (dropTargetOffset.value - dropStartOffset.value) * dropAnimProgress.value else dragOffset.value
                // Origin plus shift, truncated toward zero into whole pixels.
                IntOffset((origin.x + shift.x).toInt(), (origin.y + shift.y).toInt())
            }.width(with(density) { cellSize.value.width.toDp() })) {
                FolderCell(dragged, null, allApps, iconSize, iconClipShape, iconBgColor, highlighted = false)
            }
        }
        // Drawn whenever an escaped app is set, regardless of the in-folder drag state.
        val escaped = folderEscapedApp.value
        if (escaped != null) {
            // Icon size in px for FolderEscapeDragOffset: 56 dp at density 3 is 168 px.
            val escIconSize = with(density) { iconSize.dp.toPx() }
            Box(Modifier.offset(FolderEscapeDragOffset(escIconSize, folderEscapeDragPos))) {
                DrawerAppIcon(escaped.iconPath, iconSize.dp, iconClipShape, iconBgColor)
            }
        }
        // Confirm clears the flag, then runs DeleteFolderAction, which is given isFolderVisible
        // rather than openFolder.
        if (showDeleteConfirm.value) {
            ConfirmDeleteDialog(
                title = "Delete folder",
                message = "Delete \"${folder.name}\"? Its apps stay in the drawer.",
                onConfirm = { showDeleteConfirm.value = false; DeleteFolderAction(folder, folders, context, isFolderVisible)() },
                onDismiss = { showDeleteConfirm.value = false },
            )
        }
        if (showRename.value) {
            // Remembered only while the dialog is in composition. Each opening therefore starts
            // from the folder's current name, and Cancel discards the edit.
            val name = remember { mutableStateOf(folder.name) }
            AlertDialog(
                onDismissRequest = { showRename.value = false },
                title = { Text("Rename folder") },
                text = { OutlinedTextField(value = name.value, onValueChange = { name.value = it }, singleLine = true) },
                confirmButton = { TextButton(onClick = { showRename.value = false; RenameFolderAction(folder, folders, context, openFolder)(name.value) }) { Text("Save") } },
                dismissButton = { TextButton(onClick = { showRename.value = false }) { Text("Cancel") } },
            )
        }
    }
}

/** One cell of the open folder: an app, or a sub-folder as a small preview. */
@Composable
private fun FolderCell(
    app: AppInfo?,
    subFolder: AppFolder?,
    allApps: List<AppInfo>,
    iconSize: Int,
    iconClipShape: Shape,
    iconBgColor: Int?,
    highlighted: Boolean,
) {
    // A highlighted cell scales to 1.1 about the layer's default centre pivot. Layout size is
    // unchanged, so neighbouring cells keep their places.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .graphicsLayer { if (highlighted) { scaleX = 1.1f; scaleY = 1.1f } },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An app takes precedence over a sub-folder. With neither, an icon-sized box holds the
        // icon's space.
        when {
            app != null -> DrawerAppIcon(app.iconPath, iconSize.dp, iconClipShape, iconBgColor)
            subFolder != null -> MiniFolderBox(subFolder, allApps, iconSize.dp)
            else -> Box(Modifier.size(iconSize.dp))
        }
        // With neither an app nor a sub-folder there is no label, so such a cell is shorter than a
        // filled one.
        val label = app?.name ?: subFolder?.name
        if (label != null) {
            Text(label, color = Color.White, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
        }
    }
}
