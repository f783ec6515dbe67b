/*
 * Shows an open folder as a popup over a dimmed screen, and lets the user rearrange its contents,
 * open sub-folders, drag apps out, and resize or delete the folder. A folder's entries are a list
 * where "" marks an empty cell. The popup works on a cell-index-to-entry map built from that list.
 * Removals, moves and folds are written back through saveFolderCellMap, which rebuilds the padded
 * list, saves it to the home or dock folder list and replaces the open folder. HomeFolderAppItem's
 * gesture loop drives the drag callbacks built in HomeFolderPopup. Those callbacks compare the
 * finger with cell bounds measured in root coordinates and update the shared FolderReorderPreview.
 * On release they pick a fold, a move or a reset. CreateHomeFolderDialog stands apart: it adds an
 * empty folder at a "page_index" cell key.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.insertIntoFolderCellMap
import com.calvovio.launcher314.data.launchApp
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.helpers.openAppInfo
import com.calvovio.launcher314.helpers.uninstallApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Each of these helpers only reads or assigns the value of the state it is given. A write is an
 * ordinary Compose state write, so anything that read that state recomposes.
 */
internal fun readFolderCellMap(state: MutableState<Map<Int, String>>): Map<Int, String> = state.value
internal fun writeFolderCellMap(state: MutableState<Map<Int, String>>, value: Map<Int, String>) { state.value = value }
internal fun writeDraggedPkg(state: MutableState<String?>, value: String?) { state.value = value }
internal fun writeDraggedFolderCellIdx(state: MutableState<Int?>, value: Int?) { state.value = value }
internal fun writeDragOriginalFolderCellPos(state: MutableState<Offset?>, value: Offset?) { state.value = value }
internal fun writeIsFolderDropAnimating(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Cell index to entry of a folder's entries, where "" marks an empty cell. */
internal fun folderCellMap(entries: List<String>): Map<Int, String> =
    entries.withIndex().filter { it.value.isNotEmpty() }.associate { it.index to it.value }

/** Writes [newMap] back as the folder's entries (empty cells as ""), saves and reopens the folder. */
internal fun saveFolderCellMap(
    isDockFolder: Boolean,
    dockFoldersState: MutableState<List<DockFolder>>,
    folder: HomeFolder,
    dropScope: CoroutineScope,
    context: Context,
    homeAppsState: MutableState<List<HomeScreenApp>>,
    dockAppsState: MutableState<List<DockApp>>,
    homeFoldersState: MutableState<List<HomeFolder>>,
    openHomeFolderState: MutableState<HomeFolder?>,
    newMap: Map<Int, String>,
) {
    // The list length is the highest key plus one, and every missing index becomes "". For
    // example, {0:"a", 2:"b"} gives ["a", "", "b"]. Trailing gaps vanish, so removing key 2 from
    // {0:"a", 1:"b", 2:"c"} gives ["a", "b"]. Removing key 0 instead gives ["", "b", "c"], which
    // keeps the gap. An empty map is handled first because max() throws on an empty collection.
    val entries = if (newMap.isEmpty()) emptyList() else List(newMap.keys.max() + 1) { newMap[it] ?: "" }
    // The folder is matched by id in the chosen list, and every other folder is passed through
    // unchanged. The dock list is chosen when the caller marks the folder as a dock folder.
    if (isDockFolder) {
        saveDockFolders(dropScope, dockFoldersState, context, homeAppsState, dockAppsState, homeFoldersState,
            dockFoldersState.value.map { if (it.id == folder.id) it.copy(appPackageNames = entries) else it })
    } else {
        saveHomeFolders(dropScope, homeFoldersState, context, homeAppsState, dockAppsState, dockFoldersState,
            homeFoldersState.value.map { if (it.id == folder.id) it.copy(appPackageNames = entries) else it })
    }
    // HomeFolderPopup keys its cell-map state on the folder value. Setting this new copy therefore
    // rebuilds the grid from the saved entries.
    openHomeFolderState.value = folder.copy(appPackageNames = entries)
}

/**
 * The popup of an open home or dock folder (a dock folder has page -1): its apps and sub-folders in
 * a grid that reorders by drag, sub-folders made by dropping an app on an app, the item menu, dragging
 * an app out to the home grid (handed to the home screen through the drag-from-folder state and
 * [onDragOutEnd]), the header menu with customize, resize and delete.
 */
@Composable
fun HomeFolderPopup(
    folder: HomeFolder,
    allAvailableApps: List<HomeAppInfo>,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
    appCustomizations: MutableState<AppCustomizations>,
    openHomeFolder: MutableState<HomeFolder?>,
    onCustomizeFolder: (HomeFolder) -> Unit = {},
    dragFromFolderApp: MutableState<HomeAppInfo?> = remember { mutableStateOf(null) },
    dragFromFolderId: MutableState<String?> = remember { mutableStateOf(null) },
    dragFromFolderPage: MutableState<Int?> = remember { mutableStateOf(null) },
    draggedItemPosition: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) },
    onDragOutEnd: () -> Unit = {},
) {
    // Everything read here comes from composition locals or remembered state, so it is captured
    // once per composition of the popup.
    val context = LocalContext.current
    val density = LocalDensity.current
    val haptic = HapticFeedbackController(LocalHapticFeedback.current)
    val dropScope = rememberCoroutineScope()
    // Page -1 is what separates a dock folder from a home folder. It decides which list every save
    // and delete in this popup writes to.
    val isDockFolder = folder.page == -1
    // Clearing the nav stack as well as the open folder means a close from inside a sub-folder
    // leaves no parent folders queued for later.
    val close = { HomeFolderState.navStack = emptyList(); openHomeFolder.value = null }

    // The shared open flag is true exactly while this popup is in the composition. onDispose
    // resets it however the popup leaves, whether by close, navigation or the parent removing it.
    DisposableEffect(Unit) {
        HomeFolderState.open.value = true
        onDispose { HomeFolderState.open.value = false }
    }
    // The close-request counter is read once, when the popup first appears, and that value is
    // handed to the collector with openHomeFolder. The header Back button raises the same counter.
    LaunchedEffect(Unit) {
        val start = HomeFolderState.closeRequest.intValue
        snapshotFlow(LauncherScreenCloseRequestValue).collect(LauncherScreenNavCollector(start, openHomeFolder))
    }

    // The map is rebuilt only when a different folder value arrives, for example after a save or
    // when a sub-folder opens. Between those, drops write straight into this state.
    val folderCellMapState = remember(folder) { mutableStateOf(folderCellMap(folder.appPackageNames)) }
    val cellMap = folderCellMapState.value
    val draggedPkg = remember { mutableStateOf<String?>(null) }
    val draggedFolderCellIdx = remember { mutableStateOf<Int?>(null) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    val dragOriginalFolderCellPos = remember { mutableStateOf<Offset?>(null) }
    val isFolderDropAnimating = remember { mutableStateOf(false) }
    // Runs from 0 to 1 during a drop. The floating app face interpolates its position by this
    // value.
    val folderDropAnimProgress = remember { Animatable(0f) }
    val draggingOut = remember { mutableStateOf(false) }
    // Holds the root-coordinate bounds of every cell, keyed by grid index. It is refilled on every
    // layout, and drag hit-tests read it.
    val cellBounds = remember { mutableStateMapOf<Int, Rect>() }
    val popupBounds = remember { mutableStateOf(Rect.Zero) }
    val popupOffset = remember { mutableStateOf(Offset.Zero) }
    // The root Box's own top-left in root coordinates. Subtracting it turns root positions into
    // offsets inside that Box.
    val rootOffset = remember { mutableStateOf(Offset.Zero) }

    val headerMenuOpen = remember { mutableStateOf(false) }
    val showFolderDeleteConfirm = remember { mutableStateOf(false) }
    val isResizingFolder = remember { mutableStateOf(false) }
    val resizeWidthOverride = remember { mutableStateOf<Float?>(null) }
    val resizeHeightOverride = remember { mutableStateOf<Float?>(null) }
    val resizeColumnsOverride = remember { mutableStateOf<Int?>(null) }
    val resizeRowsOverride = remember { mutableStateOf<Int?>(null) }

    // Saved customizations are keyed by folder id, the same way app customizations are keyed by
    // entry.
    val custom = appCustomizations.value.customizations[folder.id]
    val cellWdp = 76f
    val cellHdp = 92f
    // This is the highest occupied index plus one, not the number of entries. {0:"a", 5:"b"} gives
    // 6, and an empty map gives 0.
    val itemCount = (cellMap.keys.maxOrNull() ?: -1) + 1
    // With no saved columns, the grid gets one to four columns: 0 items gives 1, 3 gives 3, and 6
    // gives 4.
    val defaultCols = itemCount.coerceIn(1, 4)
    val cols = resizeColumnsOverride.value ?: custom?.folderGridColumns ?: defaultCols
    // Rows never drop below what itemCount needs. With 6 items in 4 columns, ceil(1.5) = 2, so a
    // saved value of 1 row still shows 2 rows.
    val rows = maxOf(resizeRowsOverride.value ?: custom?.folderGridRows ?: 1, ceil(itemCount / cols.toFloat()).toInt(), 1)
    // The order is live resize value, then saved customization, then default. The default width
    // uses defaultCols, so 3 items give 3*76+24 = 252 dp. The default height gives 2 rows 2*92+72
    // = 256 dp.
    val widthDp = resizeWidthOverride.value ?: custom?.folderWidthDp?.toFloat() ?: (defaultCols * cellWdp + 24f)
    val heightDp = resizeHeightOverride.value ?: custom?.folderHeightDp?.toFloat() ?: (rows * cellHdp + 72f)

    // While an app is held over another cell, the grid shows where the apps would go.
    val preview = FolderReorderPreview
    // shownMap is only a preview: cellMap stays unchanged until the drop is handled. A folding
    // hover is left out so other apps stay still while a sub-folder is being formed.
    val pkgInHand = draggedPkg.value
    val shownMap = if (preview.active && pkgInHand != null && preview.hoverIdx != -1 && !preview.foldingDrop)
        insertIntoFolderCellMap(cellMap, draggedFolderCellIdx.value, preview.hoverIdx, pkgInHand) else cellMap

    // This is a linear search by package name, and the first match wins.
    fun appFor(entry: String): HomeAppInfo? = allAvailableApps.firstOrNull { it.packageName == entry }
    // Sub-folders are looked up in the home folder list only, whether this popup is a home or a
    // dock folder.
    fun subFolderFor(entry: String): HomeFolder? =
        if (entry.isFolderEntry()) homeFolders.value.firstOrNull { it.id == entry.folderEntryId() } else null

    // A drag that leaves the popup sets alpha to 0 rather than removing the popup. It stays
    // composed, so the running gesture and its callbacks keep going until release. A tap on the
    // dim backdrop closes the popup unless a resize is in progress.
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { rootOffset.value = it.boundsInRoot().topLeft }
            .alpha(if (draggingOut.value) 0f else 1f)
            .background(Color.Black.copy(alpha = 0.45f))
            .pointerInput(Unit) { detectTapGestures { if (!isResizingFolder.value) close() } },
        contentAlignment = Alignment.Center,
    ) {
        // The empty tap handler consumes taps inside the panel so they never reach the backdrop's
        // close. popupBounds stays in root coordinates for the drag-out test. popupOffset is
        // relative to the root Box for the resize overlay.
        Column(
            Modifier
                .size(widthDp.dp, heightDp.dp)
                .onGloballyPositioned { popupBounds.value = it.boundsInRoot(); popupOffset.value = it.boundsInRoot().topLeft - rootOffset.value }
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF2A2A2A))
                .pointerInput(Unit) { detectTapGestures {} }
                .padding(12.dp)
        ) {
            Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
                // The stack is non-empty only when this folder was opened from a parent folder's
                // grid, so only then is there somewhere to go back to.
                if (HomeFolderState.navStack.isNotEmpty()) {
                    IconButton(onClick = { HomeFolderState.closeRequest.intValue++ }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                }
                // A saved custom label replaces the folder's own name. Long names are cut to one
                // line with an ellipsis.
                Text(custom?.customLabel ?: folder.name, color = labelColor(custom), fontSize = 18.sp, modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The toggle is rebuilt on each composition with the current size, grid and
                // override states. The header button and the menu item therefore act on the same
                // values.
                val resizeToggle = FolderResizeToggle(
                    folder, context, widthDp, heightDp, cols, rows, headerMenuOpen, isResizingFolder, appCustomizations,
                    resizeWidthOverride, resizeHeightOverride, resizeColumnsOverride, resizeRowsOverride
                )
                // While resizing, a header button is added that runs the same toggle as the menu
                // item.
                if (isResizingFolder.value) {
                    IconButton(onClick = resizeToggle) { ResizeIconContent(isResizingFolder)() }
                }
                Box {
                    IconButton(onClick = { headerMenuOpen.value = true }) {
                        Icon(Icons.Outlined.MoreVert, contentDescription = "Folder menu", tint = Color.White)
                    }
                    DropdownMenu(expanded = headerMenuOpen.value, onDismissRequest = { headerMenuOpen.value = false }) {
                        DropdownMenuItem(text = { Text("Customize folder") }, onClick = { headerMenuOpen.value = false; onCustomizeFolder(folder) })
                        DropdownMenuItem(text = { Text("Resize folder") }, onClick = resizeToggle, leadingIcon = { ResizeIconContent(isResizingFolder)() })
                        DropdownMenuItem(text = { Text("Delete folder") }, onClick = FolderDeleteMenuAction(headerMenuOpen, showFolderDeleteConfirm))
                    }
                }
            }
            // Every row and cell takes weight 1f, so cells share the panel's area equally. cellWdp
            // and cellHdp only size the panel itself.
            Column(Modifier.fillMaxWidth().weight(1f)) {
                for (r in 0 until rows) {
                    Row(Modifier.fillMaxWidth().weight(1f)) {
                        for (c in 0 until cols) {
                            // Cells are numbered row by row. With 4 columns, row 1, column 2 is
                            // index 6.
                            val idx = r * cols + c
                            val entry = shownMap[idx]
                            // Bounds are recorded for every cell, including empty ones, so an
                            // empty cell can be a drop target. The cell under a folding hover gets
                            // a faint highlight.
                            Box(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .onGloballyPositioned { cellBounds[idx] = it.boundsInRoot() }
                                    .background(
                                        if (preview.foldingDrop && preview.hoverIdx == idx) Color.White.copy(alpha = 0.2f) else Color.Transparent,
                                        RoundedCornerShape(12.dp)
                                    )
                            ) {
                                // An entry that matches neither a sub-folder nor an installed app
                                // leaves its cell blank. The entry itself stays in the map.
                                if (entry != null) {
                                    val sub = subFolderFor(entry)
                                    val app = if (sub == null) appFor(entry) else null
                                    if (sub != null || app != null) {
                                        // On drag start, the item records its entry, cell index
                                        // and cell top-left. It also seeds the preview with the
                                        // map from before the drag, with no hover cell (-1). While
                                        // dragging, the finger is estimated as the original
                                        // top-left plus the summed offset plus half a cell. In
                                        // other words, the press is treated as if it began at the
                                        // cell's centre. Remove drops only this index from the
                                        // map; saveFolderCellMap then pads or trims the list.
                                        HomeFolderAppItem(
                                            app = app,
                                            subFolder = sub,
                                            customLabel = appCustomizations.value.customizations[entry]?.customLabel,
                                            isDragged = entry == pkgInHand,
                                            haptic = haptic,
                                            onClick = {
                                                if (sub != null) {
                                                    // The current folder is pushed before the sub-folder
                                                    // opens, so the stack always lists the parents above
                                                    // the one shown.
                                                    HomeFolderState.navStack = HomeFolderState.navStack + folder
                                                    openHomeFolder.value = sub
                                                } else if (app != null) {
                                                    // Only app entries launch; the user serial is passed
                                                    // along with the package.
                                                    launchApp(context, app.packageName, app.userSerial)
                                                }
                                            },
                                            onDragStart = {
                                                draggedPkg.value = entry
                                                draggedFolderCellIdx.value = idx
                                                dragOffset.value = Offset.Zero
                                                dragOriginalFolderCellPos.value = cellBounds[idx]?.topLeft
                                                preview.draggedPkg = entry
                                                preview.fromIdx = idx
                                                preview.cellMap = cellMap
                                                preview.hoverIdx = -1
                                                preview.foldingDrop = false
                                                preview.active = true
                                            },
                                            onDrag = { delta ->
                                                dragOffset.value += delta
                                                val cell = cellBounds[idx] ?: Rect.Zero
                                                val finger = (dragOriginalFolderCellPos.value ?: cell.topLeft) + dragOffset.value + Offset(cell.width / 2f, cell.height / 2f)
                                                if (app != null && !popupBounds.value.contains(finger)) {
                                                    // Only apps can leave the folder; a sub-folder
                                                    // dragged past the edge keeps hit-testing cells. The
                                                    // hand-off happens once per drag. It turns the
                                                    // preview off so the grid returns to its real
                                                    // layout, and it fills the drag-from-folder states.
                                                    if (!draggingOut.value) {
                                                        draggingOut.value = true
                                                        preview.active = false
                                                        dragFromFolderApp.value = app
                                                        dragFromFolderId.value = folder.id
                                                        dragFromFolderPage.value = folder.page
                                                    }
                                                    // The reported position is the top-left of a
                                                    // cell-sized item under the finger, not the finger
                                                    // itself.
                                                    draggedItemPosition.value = finger - Offset(cell.width / 2f, cell.height / 2f)
                                                } else if (!draggingOut.value) {
                                                    // The first cell whose bounds contain the finger
                                                    // wins. null means the finger is over no cell, such
                                                    // as in the header or the padding.
                                                    val hovered = cellBounds.entries.firstOrNull { it.value.contains(finger) }?.key
                                                    preview.updateHover(hovered)
                                                    // The target is the real occupant from cellMap, not
                                                    // from the preview map, so folding always aims at
                                                    // what is stored there.
                                                    val target = hovered?.let { cellMap[it] }
                                                    // The fold zone is the middle half of the cell in
                                                    // each direction. For a 80×100 cell centred at
                                                    // (40,50), it runs from (20,25) to (60,75).
                                                    val inner = hovered?.let { cellBounds[it] }?.let { b ->
                                                        Rect(b.center - Offset(b.width / 4f, b.height / 4f), b.center + Offset(b.width / 4f, b.height / 4f))
                                                    }
                                                    // A fold needs all of these: a dragged app, an
                                                    // occupied target that is a different entry, and the
                                                    // finger inside the fold zone. Nearer a cell's edge
                                                    // the drop counts as a move.
                                                    preview.foldingDrop = app != null && target != null && target != entry && inner?.contains(finger) == true
                                                }
                                            },
                                            onDragEnd = {
                                                if (draggingOut.value) {
                                                    // The release is reported outward first; then the
                                                    // local drag state is cleared and the popup closes.
                                                    onDragOutEnd()
                                                    draggedPkg.value = null
                                                    draggingOut.value = false
                                                    close()
                                                } else {
                                                    // The drop target is the last cell the preview saw
                                                    // hovered, not wherever the release happened to
                                                    // land.
                                                    val to = preview.hoverIdx
                                                    val target = if (to != -1) cellMap[to] else null
                                                    // This flag is set before the coroutine starts, so
                                                    // the floating face switches to the animated
                                                    // position on the very next frame.
                                                    isFolderDropAnimating.value = true
                                                    dropScope.launch {
                                                        when {
                                                            // Folding is tested first, so a hover that could
                                                            // count as a move still folds while it is in the
                                                            // fold zone.
                                                            preview.foldingDrop && target != null -> FolderDropAnimation(
                                                                folderDropAnimProgress, folder, entry, target, homeFolders, dockFolders, dropScope, context,
                                                                homeApps, dockApps, openHomeFolder, draggedPkg, draggedFolderCellIdx, dragOffset,
                                                                dragOriginalFolderCellPos, isFolderDropAnimating
                                                            )()
                                                            // A move needs a hovered cell other than the
                                                            // starting cell. No hover, or the same cell, falls
                                                            // through to the reset.
                                                            to != -1 && to != idx -> FolderDropCompleteAction(
                                                                folderDropAnimProgress, idx, to, entry, folderCellMapState, isDockFolder, dockFolders, folder,
                                                                dropScope, context, homeApps, dockApps, homeFolders, openHomeFolder, draggedPkg,
                                                                draggedFolderCellIdx, dragOffset, dragOriginalFolderCellPos, isFolderDropAnimating
                                                            ).execute()
                                                            else -> FolderDropResetAction(
                                                                folderDropAnimProgress, draggedPkg, draggedFolderCellIdx, dragOffset,
                                                                dragOriginalFolderCellPos, isFolderDropAnimating
                                                            ).execute()
                                                        }
                                                    }
                                                }
                                            },
                                            onAppInfo = { if (app != null) openAppInfo(context, app.packageName) },
                                            onRemove = {
                                                saveFolderCellMap(
                                                    isDockFolder, dockFolders, folder, dropScope, context, homeApps, dockApps,
                                                    homeFolders, openHomeFolder, cellMap - idx
                                                )
                                            },
                                            onUninstall = { if (app != null) uninstallApp(context, app.packageName) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The app in hand follows the finger, then settles into its cell.
        val inHand = pkgInHand?.let { p -> subFolderFor(p)?.let { null } ?: appFor(p) }
        // If the entry is a sub-folder, the let yields null and the elvis falls through to appFor.
        // A floating face is then drawn only if some app's package matches that entry.
        val from = dragOriginalFolderCellPos.value
        // Nothing floats here once the drag has left the popup. The drag-from-folder states carry
        // the item from then on.
        if (inHand != null && from != null && !draggingOut.value) {
            // The hovered cell's top-left is the settle point. With no hover, the face returns to
            // its original cell.
            val to = preview.hoverIdx.takeIf { it != -1 }?.let { cellBounds[it]?.topLeft }
            // The face moves in a straight line from the release point to its target. For example,
            // start (100,300), target (200,300) and progress 0.5 give (150,300).
            val pos = if (isFolderDropAnimating.value) {
                val start = from + dragOffset.value
                start + ((to ?: from) - start) * folderDropAnimProgress.value
            } else from + dragOffset.value
            // Offsets are drawn inside the root Box from its top-start corner, so root coordinates
            // are shifted by the Box's own root position.
            val local = pos - rootOffset.value
            // The face takes the size of the cell it left. With no dragged index, key -1 finds
            // nothing and the size falls back to zero.
            val cell = cellBounds[draggedFolderCellIdx.value ?: -1] ?: Rect.Zero
            Box(
                Modifier
                    .align(Alignment.TopStart)
                    .offset { IntOffset(local.x.roundToInt(), local.y.roundToInt()) }
                    .size(with(density) { cell.width.toDp() }, with(density) { cell.height.toDp() })
            ) {
                FolderItemFace(inHand, null, appCustomizations.value.customizations[inHand.packageName]?.customLabel)
            }
        }

        if (isResizingFolder.value) {
            val px = density.density
            // The overlay works in pixels, so dp values are multiplied by density. Bounds range
            // from 1 to 8 cells, plus 24 dp of side padding or 72 dp for the header and padding.
            // Each change turns pixels back to dp and takes the whole cells that fit. At density
            // 2, a width of 680 px is 340 dp, and (340-24)/76 = 4.15, so 4 columns.
            FolderResizeOverlay(
                folderId = folder.id,
                popupOffsetXpx = popupOffset.value.x,
                popupOffsetYpx = popupOffset.value.y,
                popupWidthPx = widthDp * px,
                popupHeightPx = heightDp * px,
                minWidthPx = (cellWdp + 24f) * px,
                maxWidthPx = (8 * cellWdp + 24f) * px,
                minHeightPx = (cellHdp + 72f) * px,
                maxHeightPx = (8 * cellHdp + 72f) * px,
                onWidthChange = { w ->
                    resizeWidthOverride.value = w / px
                    resizeColumnsOverride.value = ((w / px - 24f) / cellWdp).toInt().coerceAtLeast(1)
                },
                onHeightChange = { h ->
                    resizeHeightOverride.value = h / px
                    resizeRowsOverride.value = ((h / px - 72f) / cellHdp).toInt().coerceAtLeast(1)
                },
            )
        }
    }

    // The dialog sits outside the root Box, so it draws above the popup. Confirming filters only
    // the folder record, by id, out of its list. Nothing here moves its entries anywhere else.
    if (showFolderDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showFolderDeleteConfirm.value = false },
            title = { Text("Delete folder?") },
            text = { Text("\"${folder.name}\" will be removed. Its apps stay in the app drawer.") },
            confirmButton = {
                TextButton(onClick = {
                    showFolderDeleteConfirm.value = false
                    if (isDockFolder) {
                        saveDockFolders(dropScope, dockFolders, context, homeApps, dockApps, homeFolders, dockFolders.value.filterNot { it.id == folder.id })
                    } else {
                        saveHomeFolders(dropScope, homeFolders, context, homeApps, dockApps, dockFolders, homeFolders.value.filterNot { it.id == folder.id })
                    }
                    close()
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showFolderDeleteConfirm.value = false }) { Text("Cancel") } },
        )
    }
}

/** One app or sub-folder in an open folder, with its gestures and its menu. */
@Composable
internal fun HomeFolderAppItem(
    app: HomeAppInfo?,
    subFolder: HomeFolder?,
    customLabel: String?,
    isDragged: Boolean,
    haptic: HapticFeedbackController,
    onClick: () -> Unit,
    onDragStart: () -> Unit,
    onDrag: (Offset) -> Unit,
    onDragEnd: () -> Unit,
    onAppInfo: () -> Unit,
    onRemove: () -> Unit,
    onUninstall: () -> Unit,
) {
    // Each item has its own context-menu flag, so opening one item's menu leaves the others
    // closed.
    val showContextMenu = remember { mutableStateOf(false) }
    // The gesture loop outlives a layout (after a reorder an app may keep its cell), so each drag takes the callbacks
    // shown when it starts and keeps them to its end, while the cells may show another app under it.
    val dragCallbacks = rememberUpdatedState(Triple(onDragStart, onDrag, onDragEnd))
    // A click is handled at the end of a gesture, so it reads the newest onClick rather than the
    // one present when the loop started.
    val latestOnClick = rememberUpdatedState(onClick)
    // The loop restarts when the item's app or sub-folder changes. While dragged, the item is
    // hidden but keeps its layout and gestures, and the floating face stands in for it.
    Box(
        Modifier
            .fillMaxSize()
            .alpha(if (isDragged) 0f else 1f)
            .pointerInput(app, subFolder) {
                awaitPointerEventScope {
                    while (true) {
                        var held = dragCallbacks.value
                        // Each pass of the loop handles one gesture. held is refreshed inside the
                        // start callback, just before onDragStart runs. A drag that begins after a
                        // recomposition therefore uses the newest callbacks rather than those read
                        // at the top of the pass.
                        homeFolderAppItemGestures(
                            haptic, viewConfiguration.touchSlop, { held = dragCallbacks.value; held.first() }, { held.second(it) },
                            { held.third() }, { latestOnClick.value() }, showContextMenu
                        )
                    }
                }
            }
    ) {
        FolderItemFace(app, subFolder, customLabel)
        // Setting focusable to false keeps the menu from taking focus away from the popup.
        DropdownMenu(
            expanded = showContextMenu.value,
            onDismissRequest = { showContextMenu.value = false },
            properties = PopupProperties(focusable = false),
        ) {
            // App info and Uninstall need a package, so a sub-folder's menu offers only Remove
            // from folder.
            if (app != null) DropdownMenuItem(text = { Text("App info") }, onClick = HomeFolderAppItemAppInfoAction(onAppInfo, showContextMenu))
            DropdownMenuItem(text = { Text("Remove from folder") }, onClick = HomeFolderAppItemRemoveAction(onRemove, showContextMenu))
            if (app != null) DropdownMenuItem(text = { Text("Uninstall") }, onClick = HomeFolderAppItemUninstallAction(onUninstall, showContextMenu))
        }
    }
}

/**
 * Draws the same face for grid cells and the floating dragged app. An app shows its icon file,
 * using a custom icon path when one is set. A sub-folder shows a plain rounded square. The label
 * is the custom label, then the app name, then the folder name, and finally an empty string.
 */
@Composable
private fun FolderItemFace(app: HomeAppInfo?, subFolder: HomeFolder?, customLabel: String?) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        if (app != null) {
            AsyncImage(model = File(app.customization?.customIconPath ?: app.iconPath), contentDescription = null, modifier = Modifier.size(48.dp))
        } else {
            Box(Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = 0.2f)))
        }
        Spacer(Modifier.height(4.dp))
        Text(
            customLabel ?: app?.name ?: subFolder?.name.orEmpty(),
            color = Color.White, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
        )
    }
}

/** The "create home folder" dialog for the cell keyed "page_index" in [pendingFolderCellKey]. */
@Composable
fun CreateHomeFolderDialog(
    show: MutableState<Boolean>,
    pendingFolderCellKey: MutableState<String>,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
) {
    // The early return takes the remembered name out of the composition. Each time the dialog
    // opens again, it starts at "Folder".
    if (!show.value) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("Folder") }
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text("Create folder") },
        text = { OutlinedTextField(value = name.value, onValueChange = { name.value = it }, singleLine = true) },
        confirmButton = {
            TextButton(onClick = {
                show.value = false
                val parts = pendingFolderCellKey.value.split("_")
                val page = parts.getOrNull(0)?.toIntOrNull()
                val index = parts.getOrNull(1)?.toIntOrNull()
                if (page != null && index != null) {
                    // A key such as "3_5" gives page 3, index 5. A key missing either number saves
                    // nothing, though the dialog has already closed. A blank name falls back to
                    // "Folder".
                    saveHomeFolders(scope, homeFolders, context, homeApps, dockApps, dockFolders,
                        homeFolders.value + HomeFolder(name = name.value.ifBlank { "Folder" }, position = index, page = page))
                }
            }) { Text("Create") }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text("Cancel") } },
    )
}
