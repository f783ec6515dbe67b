package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.helpers.HapticFeedbackController
import kotlinx.coroutines.CoroutineScope

// Resize handles in ResizeOverlayDrawLambda's order, clockwise from the top-left corner: the
// direction each one grows the icon, and the opposite side that stays in place.
private val handleDirX = listOf(-1f, 0f, 1f, 1f, 1f, 0f, -1f, -1f)
private val handleDirY = listOf(-1f, -1f, -1f, 0f, 1f, 1f, 1f, 0f)
private val handleAnchorX = handleDirX.map { -it }
private val handleAnchorY = handleDirY.map { -it }

/**
 * The freely placed ("detached") apps of [page] over its grid, each at its saved position and scale.
 * A tap launches, a long press opens the app menu and may go on into a drag; the icon being edited
 * moves at once and shows the resize frame with eight handles; a tap outside the frame ends editing.
 */
@Composable
internal fun DetachedIconsLayer(
    page: Int,
    modifier: Modifier,
    homeApps: MutableState<List<HomeScreenApp>>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    hiddenApps: Set<String>,
    gridColumns: MutableState<Int>,
    cellSize: MutableState<IntSize>,
    editingPackageName: MutableState<String?>,
    iconSize: Dp,
    haptic: HapticFeedbackController,
    flashOverlay: MutableState<Boolean>,
    customizingApp: MutableState<HomeAppInfo?>,
    scope: CoroutineScope,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
) {
    val detached = homeApps.value.filter { it.page == page && it.packageName !in hiddenApps && !isAttached(appCustomizations, it) }
        .mapNotNull { app -> allAvailableApps.value.firstOrNull { it.packageName == app.packageName }?.let { app to it } }
    if (detached.isEmpty() || cellSize.value == IntSize.Zero) return
    val context = LocalContext.current
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val activeEditBounds = remember { mutableStateOf<Rect?>(null) }
    val activeEditIconCenter = remember { mutableStateOf<Offset?>(null) }
    val activeResizeMultiplierX = remember { mutableStateOf(1f) }
    val activeResizeMultiplierY = remember { mutableStateOf(1f) }
    val activeResizeShift = remember { mutableStateOf(Offset.Zero) }
    val activeResizeHandle = remember { mutableStateOf<Int?>(null) }
    val iconSizePx = with(density) { iconSize.toPx() }
    val boundsPaddingPx = with(density) { 12.dp.toPx() }
    val cellWidthPx = cellSize.value.width.toFloat()
    val labelSizes = detached.associate { (app, info) ->
        val label = appCustomizations.value.customizations[app.packageName]?.customLabel ?: info.name
        app.packageName to textMeasurer.measure(label, TextStyle(fontSize = 12.sp)).size
    }
    val editing = detached.firstOrNull { it.first.packageName == editingPackageName.value }?.first

    Box(
        modifier.then(
            if (editing != null) Modifier.pointerInput(editing.packageName, EditGestureHandler(density, activeEditBounds, editingPackageName, activeEditIconCenter))
            else Modifier
        )
    ) {
        for ((app, info) in detached) key(app.packageName) {
            val custom = appCustomizations.value.customizations[app.packageName]
            val columns = gridColumns.value.coerceAtLeast(1)
            val posX = rememberUpdatedState(custom?.detachedX ?: (app.position % columns) * cellWidthPx)
            val posY = rememberUpdatedState(custom?.detachedY ?: (app.position / columns) * cellSize.value.height.toFloat())
            val storedScaleX = rememberUpdatedState(custom?.detachedScaleX ?: 1f)
            val storedScaleY = rememberUpdatedState(custom?.detachedScaleY ?: 1f)
            val dragOffsetX = remember { mutableStateOf(0f) }
            val dragOffsetY = remember { mutableStateOf(0f) }
            val isFingerDown = remember { mutableStateOf(false) }
            val isDragging = remember { mutableStateOf(false) }
            val showMenu = remember { mutableStateOf(false) }
            val isEditing = editing?.packageName == app.packageName
            val inEditModeState = rememberUpdatedState(isEditing)
            val labelSize = labelSizes.getValue(app.packageName)
            val cappedLabelWidth = minOf(labelSize.width.toFloat(), cellWidthPx)
            Box(
                Modifier
                    .offset(IntOffsetLambda(posX.value, posY.value))
                    .size(with(density) { cellSize.value.width.toDp() }, with(density) { cellSize.value.height.toDp() })
                    .graphicsLayer(
                        IconGraphicsLayerBlock(
                            if (isEditing) activeResizeShift.value.x else 0f, if (isEditing) activeResizeShift.value.y else 0f, 1f,
                            storedScaleX.value, if (isEditing) activeResizeMultiplierX.value else 1f,
                            storedScaleY.value, if (isEditing) activeResizeMultiplierY.value else 1f,
                            dragOffsetX, dragOffsetY,
                        )
                    )
                    .pointerInput(app.packageName, isEditing, cellSize.value, labelSize) {
                        val handler = LauncherScreenDragHandler(
                            editingPackageName, app, inEditModeState, viewConfiguration.touchSlop, context, haptic,
                            isFingerDown, isDragging, isEditing, 1f, iconSizePx, iconSizePx, labelSize.height.toFloat(),
                            cappedLabelWidth, boundsPaddingPx, activeResizeMultiplierX, activeResizeMultiplierY, storedScaleX,
                            storedScaleY, activeResizeShift, posY, dragOffsetY, cellSize, posX, dragOffsetX, activeEditBounds,
                            activeEditIconCenter, appCustomizations, showMenu, flashOverlay, editingPackageName,
                        )
                        awaitEachGesture { with(handler) { invoke() } }
                    }
            ) {
                HomeCell(
                    cell = HomeGridCell.App(info.copy(customization = custom ?: info.customization), app.position),
                    index = app.position, page = page, isDragged = false, isHovered = false, isSelected = false,
                    iconSize = iconSize, gestures = Modifier,
                )
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }, properties = PopupProperties(focusable = false)) {
                    HomeAppContextMenuContent(showMenu, customizingApp, info, context, app, homeApps, page, scope, dockApps, homeFolders, dockFolders)(this)
                }
            }
        }

        val bounds = activeEditBounds.value
        if (editing != null && bounds != null) {
            val dashEffect = remember { PathEffect.dashPathEffect(floatArrayOf(12f, 8f), 0f) }
            Canvas(Modifier.fillMaxSize(), ResizeOverlayDrawLambda(2.dp, 12.dp, 8.dp, 8.dp, bounds, Color.White, dashEffect, activeResizeHandle))
            val labelSize = labelSizes.getValue(editing.packageName)
            val handleTouchSize = 40.dp
            val handleTouchSizePx = with(density) { handleTouchSize.toPx() }
            listOf(
                bounds.topLeft, bounds.topCenter, bounds.topRight, bounds.centerRight,
                bounds.bottomRight, bounds.bottomCenter, bounds.bottomLeft, bounds.centerLeft,
            ).forEachIndexed { idx, center ->
                Box(
                    Modifier
                        .offset(ResizeHandleOffsetLambda(center, handleTouchSizePx))
                        .size(handleTouchSize)
                        .pointerInput(editing.packageName, idx) {
                            resizeHandleGesture(
                                handleDirX, idx, handleDirY, handleAnchorX, handleAnchorY, editing.packageName, boundsPaddingPx,
                                context, editing, 1f, iconSizePx, iconSizePx, labelSize.height.toFloat(),
                                minOf(labelSize.width.toFloat(), cellWidthPx), activeResizeMultiplierX, activeResizeMultiplierY,
                                appCustomizations, activeEditBounds, activeResizeHandle, cellSize, activeEditIconCenter,
                                activeResizeShift, gridColumns,
                            )
                        }
                )
            }
        }
    }
}
