package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.helpers.HapticFeedbackController

/** The entries of a folder as shown: its apps and sub-folders, blank slots skipped. */
internal fun folderItems(folder: AppFolder, allApps: List<AppInfo>, allFolders: List<AppFolder>): List<Any> =
    folder.appPackageNames.filter { it.isNotEmpty() }.mapNotNull { entry ->
        if (isFolderEntry(entry)) allFolders.find { it.id == folderEntryId(entry) }
        else allApps.find { it.packageName == entry }
    }

/**
 * A folder cell of the drawer: its preview (custom icon or 2x2 contents, with the dragged app in
 * its slot while hovered), its name, the menu on long press, and long-press drag.
 */
@Composable
fun FolderItem(
    folder: AppFolder,
    allApps: List<AppInfo>,
    iconSize: Int,
    labelFontSize: TextUnit,
    labelFontFamily: FontFamily?,
    onClick: () -> Unit,
    onFolderPositioned: (Offset) -> Unit,
    onDeleteFolder: () -> Unit,
    onAddToHome: () -> Unit,
    onCustomizeFolder: () -> Unit,
    allFolders: List<AppFolder>,
    onMoveToFolder: (AppFolder) -> Unit,
    onDragStart: (() -> Unit)?,
    onDragMove: ((Offset) -> Unit)?,
    onDragEnd: (() -> Unit)?,
    isDropTarget: Boolean,
    appDragIconPath: String?,
    folderDragInfo: AppFolder?,
    allFoldersForDnd: List<AppFolder>,
    iconClipShape: Shape,
    iconBgColor: Int?,
    globalIconShapeName: String,
    drawerFolderCust: AppCustomization?,
) {
    val showContextMenu = remember { mutableStateOf(false) }
    val folderToDeleteFromMenu = remember { mutableStateOf<AppFolder?>(null) }
    val haptics = HapticFeedbackController(LocalHapticFeedback.current)
    val tap = rememberUpdatedState(onClick)
    val longPress = rememberUpdatedState { haptics.performLongPress(); showContextMenu.value = true }
    val dragStart = rememberUpdatedState(onDragStart?.let { start -> { showContextMenu.value = false; start() } })
    val dragMove = rememberUpdatedState(onDragMove)
    val dragEnd = rememberUpdatedState(onDragEnd)
    val dragIconProgress = animateFloatAsState(if (appDragIconPath != null || folderDragInfo != null) 1f else 0f)
    val previewItems = folderItems(folder, allApps, allFoldersForDnd + allFolders + folder).take(4)
    Box {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { onFolderPositioned(it.boundsInRoot().center) }
                .drawerCellGestures(folder.id, tap, longPress, dragStart, dragMove, dragEnd)
                .padding(vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .size(iconSize.dp)
                    .graphicsLayer { if (isDropTarget) { scaleX = 1.1f; scaleY = 1.1f } }
                    .clip(iconClipShape)
                    .background(if (iconBgColor != null) Color(iconBgColor) else Color.White.copy(alpha = 0.25f))
            ) {
                FolderPreviewBox(
                    drawerFolderCust = drawerFolderCust,
                    previewItems = previewItems,
                    hasDragPreview = appDragIconPath != null || folderDragInfo != null,
                    overlayAlpha = 0f,
                    dragIconProgress = dragIconProgress,
                    addSlotIndex = previewItems.size,
                    dragPreviewSlot = { boxSize ->
                        if (appDragIconPath != null) DrawerAppIcon(appDragIconPath, boxSize, iconClipShape, iconBgColor)
                        else if (folderDragInfo != null) MiniFolderBox(folderDragInfo, allApps, boxSize)
                    },
                    previewItemSlot = { item, boxSize, alpha ->
                        Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                            when (item) {
                                is AppInfo -> DrawerAppIcon(item.iconPath, boxSize, iconClipShape, iconBgColor)
                                is AppFolder -> MiniFolderBox(item, allApps, boxSize)
                            }
                        }
                    },
                )
            }
            Text(
                text = if (drawerFolderCust?.hideLabel == true) "" else drawerFolderCust?.customLabel ?: folder.name,
                color = Color.White,
                fontSize = labelFontSize,
                fontFamily = labelFontFamily,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 4.dp, start = 2.dp, end = 2.dp)
            )
        }
        DropdownMenu(expanded = showContextMenu.value, onDismissRequest = { showContextMenu.value = false }) {
            DropdownMenuItem(text = { Text("Delete") }, onClick = FolderMenuDeleteAction(folder, showContextMenu, folderToDeleteFromMenu),
                leadingIcon = { Icon(Icons.Outlined.Delete, null) })
            DropdownMenuItem(text = { Text("Add to home") }, onClick = AddToHomeAction(onAddToHome, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Home, null) })
            DropdownMenuItem(text = { Text("Customize") }, onClick = CustomizeAction(onCustomizeFolder, showContextMenu),
                leadingIcon = { Icon(Icons.Outlined.Edit, null) })
            allFolders.forEach { target ->
                DropdownMenuItem(text = { FolderNameLabel(target)() }, onClick = AddToFolderAction(onMoveToFolder, target, showContextMenu),
                    leadingIcon = folderItemIcon)
            }
        }
        val toDelete = folderToDeleteFromMenu.value
        if (toDelete != null) {
            ConfirmDeleteDialog(
                title = "Delete folder",
                message = "Delete \"${toDelete.name}\"? Its apps stay in the drawer.",
                onConfirm = { folderToDeleteFromMenu.value = null; onDeleteFolder() },
                onDismiss = { folderToDeleteFromMenu.value = null },
            )
        }
    }
}

/** Dialog around [ConfirmDeleteDialogContent]. */
@Composable
internal fun ConfirmDeleteDialog(title: String, message: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    androidx.compose.ui.window.Dialog(onDismissRequest = onDismiss) {
        Box(Modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(20.dp))) {
            ConfirmDeleteDialogContent(title, message, onConfirm, onDismiss)
        }
    }
}

/**
 * Small preview tile of a folder: its first four apps in a 2x2 grid.
 */
@Composable
fun MiniFolderBox(
    folder: AppFolder,
    apps: List<AppInfo>,
    size: androidx.compose.ui.unit.Dp,
    iconShape: Shape = RoundedCornerShape(size * 0.25f),
    iconBgColor: Int? = null,
    iconShapeName: String = "",
) {
    val shown = folder.appPackageNames.filter { it.isNotEmpty() && !isFolderEntry(it) }
        .mapNotNull { pkg -> apps.find { it.packageName == pkg } }.take(4)
    val cell = size * 0.38f
    Box(
        modifier = Modifier.size(size).clip(iconShape)
            .background(if (iconBgColor != null) Color(iconBgColor) else Color.White.copy(alpha = 0.25f)),
        contentAlignment = Alignment.Center
    ) {
        Column {
            for (row in 0..1) {
                androidx.compose.foundation.layout.Row {
                    for (col in 0..1) {
                        val app = shown.getOrNull(row * 2 + col)
                        if (app != null) DrawerAppIcon(app.iconPath, cell, RoundedCornerShape(cell * 0.25f), null, Modifier.padding(size * 0.04f))
                        else androidx.compose.foundation.layout.Spacer(Modifier.padding(size * 0.04f).size(cell))
                    }
                }
            }
        }
    }
}
