/*
 * Pointer-input handler for one placed home-screen widget: it loops over gestures and runs
 * widgetDragGesture for each one, adding the platform touch slop to the arguments it was given.
 * Shared state is passed as State and MutableState holders, so whatever the inner gesture writes
 * is seen by every composable that reads the same holders. Plain values such as the widget sizes,
 * hiddenApps and totalCells stay fixed for the whole life of one call.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetDragState
import com.calvovio.launcher314.ui.widgets.WidgetResizeState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * This is an extension on PointerInputScope, so it has to be called from a pointerInput block, and
 * the gesture loop below only ends when that coroutine is cancelled. currentPage arrives as a
 * read-only State while the other holders are mutable, so this function and widgetDragGesture can
 * read the current page but cannot set it through this parameter.
 */
suspend fun PointerInputScope.widgetDragGestures(
    hapticFeedback: HapticFeedbackController,
    widget: PlacedWidget,
    widgetWidth: Int,
    widgetHeight: Int,
    edgeScrollZonePx: Float,
    screenWidthPx: Float,
    pagerState: PagerState,
    dropScope: CoroutineScope,
    widgetResizeState: MutableState<WidgetResizeState>,
    localDragStarted: MutableState<Boolean>,
    widgetBaseScreenPos: MutableState<Offset>,
    showWidgetMenu: MutableState<Boolean>,
    gridColumns: MutableState<Int>,
    widgetOriginalCells: MutableState<Set<Int>>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    widgetDragBitmap: MutableState<ImageBitmap?>,
    widgetDragScreenPos: MutableState<Offset>,
    widgetDragSizePx: MutableState<Pair<Int, Int>>,
    currentPage: State<Int>,
    widgetDragSourcePage: MutableIntState,
    widgetDragState: MutableState<WidgetDragState>,
    totalPages: MutableIntState,
    widgetEdgeScrollJob: MutableState<Job?>,
    isHoveringLeftEdge: MutableState<Boolean>,
    isHoveringRightEdge: MutableState<Boolean>,
    edgeIndicatorSuppressed: MutableState<Boolean>,
    cellPositions: MutableState<Map<Int, Offset>>,
    cellSize: MutableState<IntSize>,
    gridRows: MutableState<Int>,
    hoveredWidgetCells: MutableState<Set<Int>>,
    isWidgetOverWidget: MutableState<Boolean>,
    totalCells: Int,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    isWidgetDropTargetValid: MutableState<Boolean>,
    widgetDragContinuedAfterPageSwitch: MutableState<Boolean>,
    widgetDropAnim: Animatable<Float, AnimationVector1D>,
    widgetDropStartOffset: MutableState<Offset>,
    widgetDropTargetOffset: MutableState<Offset>,
    widgetDropWidgetId: MutableIntState,
    isWidgetDropAnimating: MutableState<Boolean>,
    context: Context
) {
    // awaitEachGesture calls the block once per gesture and waits for all pointers to lift before
    // starting the next one. touchSlop is read from the viewConfiguration and passed in as a value.
    awaitEachGesture {
        // This runs inside the per-gesture block, so widgetDragGesture receives the
        // AwaitPointerEventScope for a single gesture. Every argument is passed on by name and
        // unchanged, and touchSlop is the only value added here. Naming the arguments keeps this
        // long list from landing on the wrong parameters if the signature is reordered.
        widgetDragGesture(
            hapticFeedback = hapticFeedback,
            touchSlop = viewConfiguration.touchSlop,
            widget = widget,
            widgetWidth = widgetWidth,
            widgetHeight = widgetHeight,
            edgeScrollZonePx = edgeScrollZonePx,
            screenWidthPx = screenWidthPx,
            pagerState = pagerState,
            dropScope = dropScope,
            widgetResizeState = widgetResizeState,
            localDragStarted = localDragStarted,
            widgetBaseScreenPos = widgetBaseScreenPos,
            showWidgetMenu = showWidgetMenu,
            gridColumns = gridColumns,
            widgetOriginalCells = widgetOriginalCells,
            placedWidgets = placedWidgets,
            widgetDragBitmap = widgetDragBitmap,
            widgetDragScreenPos = widgetDragScreenPos,
            widgetDragSizePx = widgetDragSizePx,
            currentPage = currentPage,
            widgetDragSourcePage = widgetDragSourcePage,
            widgetDragState = widgetDragState,
            totalPages = totalPages,
            widgetEdgeScrollJob = widgetEdgeScrollJob,
            isHoveringLeftEdge = isHoveringLeftEdge,
            isHoveringRightEdge = isHoveringRightEdge,
            edgeIndicatorSuppressed = edgeIndicatorSuppressed,
            cellPositions = cellPositions,
            cellSize = cellSize,
            gridRows = gridRows,
            hoveredWidgetCells = hoveredWidgetCells,
            isWidgetOverWidget = isWidgetOverWidget,
            totalCells = totalCells,
            homeFolders = homeFolders,
            hiddenApps = hiddenApps,
            allAvailableApps = allAvailableApps,
            appCustomizations = appCustomizations,
            homeApps = homeApps,
            isWidgetDropTargetValid = isWidgetDropTargetValid,
            widgetDragContinuedAfterPageSwitch = widgetDragContinuedAfterPageSwitch,
            widgetDropAnim = widgetDropAnim,
            widgetDropStartOffset = widgetDropStartOffset,
            widgetDropTargetOffset = widgetDropTargetOffset,
            widgetDropWidgetId = widgetDropWidgetId,
            isWidgetDropAnimating = isWidgetDropAnimating,
            context = context
        )
    }
}
