package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.HapticFeedbackController
import java.io.File

/**
 * Tap, long-press and long-press-drag of a drawer cell: a tap calls [onTap]; a long press calls
 * [onLongPress] when the finger lifts; moving past the touch slop after it starts a drag instead,
 * reporting each move's delta.
 */
internal fun Modifier.drawerCellGestures(
    key: Any?,
    onTap: State0,
    onLongPress: State0,
    onDragStart: androidx.compose.runtime.State<(() -> Unit)?>,
    onDragMove: androidx.compose.runtime.State<((Offset) -> Unit)?>,
    onDragEnd: androidx.compose.runtime.State<(() -> Unit)?>,
): Modifier = pointerInput(key) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        val longPress = awaitLongPressOrCancellation(down.id)
        if (longPress == null) {
            val up = currentEvent.changes.firstOrNull()
            if (up != null && !up.pressed && (up.position - down.position).getDistance() < viewConfiguration.touchSlop * 2) onTap.value()
            return@awaitEachGesture
        }
        var dragging = false
        while (true) {
            val change = awaitPointerEvent().changes.firstOrNull() ?: break
            if (!change.pressed) break
            if (!dragging && onDragStart.value != null &&
                (change.position - down.position).getDistance() > viewConfiguration.touchSlop) {
                dragging = true
                onDragStart.value?.invoke()
            }
            if (dragging) {
                onDragMove.value?.invoke(change.positionChange())
                change.consume()
            }
        }
        if (dragging) onDragEnd.value?.invoke() else onLongPress.value()
    }
}

internal typealias State0 = androidx.compose.runtime.State<() -> Unit>

/** Icon of an app or of the dragged app over a target, from its icon file. */
@Composable
internal fun DrawerAppIcon(iconPath: String, size: androidx.compose.ui.unit.Dp, clipShape: Shape, bgColor: Int?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(size).clip(clipShape)
            .then(if (bgColor != null) Modifier.background(Color(bgColor)) else Modifier)
    ) {
        AsyncImage(model = File(iconPath), contentDescription = null, modifier = Modifier.size(size))
    }
}

/**
 * An app cell of the drawer: its icon and label, the context menu on long press (or the bulk menu
 * while selecting), the selection mark, and long-press drag.
 */
@Composable
fun SelectableAppItem(
    app: AppInfo,
    iconSize: Int,
    labelFontSize: TextUnit,
    labelFontFamily: FontFamily?,
    onClick: () -> Unit,
    onUninstall: () -> Unit,
    onAppInfo: () -> Unit,
    onAddToHome: () -> Unit,
    folders: List<AppFolder>,
    onAddToFolder: (AppFolder) -> Unit,
    onCreateFolder: (List<AppInfo>) -> Unit,
    onDeleteFolder: (AppFolder) -> Unit,
    isFolderMenuExpanded: Boolean,
    onFolderMenuExpandedChange: (Boolean) -> Unit,
    isSelected: Boolean,
    onSelectionToggle: () -> Unit,
    isSelectionMode: Boolean,
    selectedAppCount: Int,
    selectedApps: List<AppInfo>,
    onAddSelectedToFolder: (AppFolder) -> Unit,
    onAddSelectedToHome: () -> Unit,
    onDragStart: (() -> Unit)?,
    onDragMove: ((Offset) -> Unit)?,
    onDragEnd: (() -> Unit)?,
    iconClipShape: Shape,
    iconBgColor: Int?,
    globalIconShapeName: String,
    onCustomize: () -> Unit,
    appDragIconPath: String?,
) {
    val showContextMenu = remember { mutableStateOf(false) }
    val showBulkMenu = remember { mutableStateOf(false) }
    val haptics = HapticFeedbackController(LocalHapticFeedback.current)
    val tap = rememberUpdatedState(onClick)
    val longPress = rememberUpdatedState {
        haptics.performLongPress()
        if (isSelectionMode) showBulkMenu.value = true else showContextMenu.value = true
    }
    val dragStart = rememberUpdatedState(onDragStart?.let { start -> { showContextMenu.value = false; start() } })
    val dragMove = rememberUpdatedState(onDragMove)
    val dragEnd = rememberUpdatedState(onDragEnd)
    Box {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .drawerCellGestures(app, tap, longPress, dragStart, dragMove, dragEnd)
                .padding(vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box {
                DrawerAppIcon(app.iconPath, iconSize.dp, iconClipShape, iconBgColor)
                if (appDragIconPath != null) {
                    DrawerAppIcon(appDragIconPath, (iconSize * 0.6f).dp, iconClipShape, iconBgColor, Modifier.align(Alignment.BottomEnd))
                }
                if (isSelectionMode && isSelected) {
                    Icon(
                        Icons.Filled.CheckCircle, contentDescription = "Selected", tint = Color.White,
                        modifier = Modifier.align(Alignment.TopEnd).size(18.dp).background(Color(0xFF1E88E5), CircleShape)
                    )
                }
            }
            Text(
                text = app.name,
                color = Color.White,
                fontSize = labelFontSize,
                fontFamily = labelFontFamily,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 4.dp, start = 2.dp, end = 2.dp)
            )
        }
        DropdownMenu(expanded = showContextMenu.value, onDismissRequest = { showContextMenu.value = false; onFolderMenuExpandedChange(false) }) {
            DropdownMenuItem(text = { Text("Uninstall") }, onClick = UninstallAction(onUninstall, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Delete, null) })
            DropdownMenuItem(text = { Text("App info") }, onClick = ShowAppInfoAction(onAppInfo, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Info, null) })
            DropdownMenuItem(text = { Text("Add to home") }, onClick = AddToHomeAction(onAddToHome, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Home, null) })
            if (folders.isNotEmpty()) {
                DropdownMenuItem(text = { Text("Add to folder") }, onClick = FolderMenuToggleAction(onFolderMenuExpandedChange, isFolderMenuExpanded),
                    leadingIcon = { FolderIcon(isFolderMenuExpanded)() })
                if (isFolderMenuExpanded) {
                    folders.forEach { folder ->
                        DropdownMenuItem(text = { FolderNameLabel(folder)() }, onClick = AddToFolderAction(onAddToFolder, folder, showContextMenu),
                            modifier = Modifier.padding(start = 16.dp))
                    }
                }
            }
            DropdownMenuItem(text = { Text("New folder") }, onClick = CreateFolderAction(onCreateFolder, app, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.CreateNewFolder, null) })
            DropdownMenuItem(text = { Text("Customize") }, onClick = CustomizeAction(onCustomize, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Edit, null) })
            DropdownMenuItem(text = { SelectLabel(isSelected)() }, onClick = SelectToggleAction(onSelectionToggle, showContextMenu),
                leadingIcon = { SelectIcon(isSelected)() })
        }
        DropdownMenu(expanded = showBulkMenu.value, onDismissRequest = { showBulkMenu.value = false }) {
            AnimatedVisibility(visible = true) {
                BulkMenuContent(folders, onCreateFolder, selectedApps, showBulkMenu, onAddSelectedToFolder)(this)
            }
            DropdownMenuItem(text = { Text("Add to home") }, onClick = { showBulkMenu.value = false; onAddSelectedToHome() },
                leadingIcon = { Icon(Icons.Outlined.Home, null) })
        }
    }
}
