/*
 * Connects the pointer input of one edit-mode resize handle to the shared resize logic.
 * resizeHandleGesture uses the handle index to pick that handle's direction and anchor out of
 * per-handle lists. It passes them, with the editing app, the measured sizes and the shared
 * states, to resizeHandleBlock, which builds the block that calls resizeGesture. awaitEachGesture
 * runs that block once per gesture, so each touch sequence on the handle becomes one call to
 * resizeGesture. The multiplier, bounds, shift, handle and icon-center states are passed through
 * as the same objects, so whatever resizeGesture writes reaches every reader of them.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp

/**
 * idx must be a valid index into all four handle lists; otherwise the lookup throws while the
 * arguments are evaluated, before awaitEachGesture starts. The argument order changes along the
 * way: resizeHandleBlock takes direction and anchor first, then hands them to resizeGesture after
 * the label width. The editing app is non-null here, although the builder also accepts null.
 */
internal suspend fun PointerInputScope.resizeHandleGesture(
    handleDirX: List<Float>,
    idx: Int,
    handleDirY: List<Float>,
    handleAnchorX: List<Float>,
    handleAnchorY: List<Float>,
    pkgForResize: String,
    pagePadPx: Float,
    context: Context,
    editingHomeAppForBounds: HomeScreenApp,
    editScalePage: Float,
    editingIconWidthPx: Float,
    editingIconHeightPx: Float,
    editingLabelOffsetPx: Float,
    editingCappedLabelWidth: Float,
    activeResizeMultiplierX: MutableState<Float>,
    activeResizeMultiplierY: MutableState<Float>,
    appCustomizations: MutableState<AppCustomizations>,
    activeEditBounds: MutableState<Rect?>,
    activeResizeHandle: MutableState<Int?>,
    cellSize: MutableState<IntSize>,
    activeEditIconCenter: MutableState<Offset?>,
    activeResizeShift: MutableState<Offset>,
    gridColumns: MutableState<Int>,
) = awaitEachGesture(
    resizeHandleBlock(
        handleDirX[idx],
        handleDirY[idx],
        handleAnchorX[idx],
        handleAnchorY[idx],
        pkgForResize,
        pagePadPx,
        idx,
        context,
        editingHomeAppForBounds,
        editScalePage,
        editingIconWidthPx,
        editingIconHeightPx,
        editingLabelOffsetPx,
        editingCappedLabelWidth,
        activeResizeMultiplierX,
        activeResizeMultiplierY,
        appCustomizations,
        activeEditBounds,
        activeResizeHandle,
        cellSize,
        activeEditIconCenter,
        activeResizeShift,
        gridColumns,
    )
)

/** One gesture on resize handle [idx]: [resizeGesture] with the handle's direction and anchor. */
internal fun resizeHandleBlock(
    dirX: Float,
    dirY: Float,
    anchorX: Float,
    anchorY: Float,
    pkgForResize: String,
    pagePadPx: Float,
    idx: Int,
    context: Context,
    editingHomeAppForBounds: HomeScreenApp?,
    editScalePage: Float,
    editingIconWidthPx: Float,
    editingIconHeightPx: Float,
    editingLabelOffsetPx: Float,
    editingCappedLabelWidth: Float,
    activeResizeMultiplierX: MutableState<Float>,
    activeResizeMultiplierY: MutableState<Float>,
    appCustomizations: MutableState<AppCustomizations>,
    activeEditBounds: MutableState<Rect?>,
    activeResizeHandle: MutableState<Int?>,
    cellSize: MutableState<IntSize>,
    activeEditIconCenter: MutableState<Offset?>,
    activeResizeShift: MutableState<Offset>,
    gridColumns: MutableState<Int>,
): suspend AwaitPointerEventScope.() -> Unit = {
    resizeGesture(
        pkgForResize, pagePadPx, idx, context, editingHomeAppForBounds, editScalePage, editingIconWidthPx,
        editingIconHeightPx, editingLabelOffsetPx, editingCappedLabelWidth, dirX, dirY, anchorX, anchorY,
        activeResizeMultiplierX, activeResizeMultiplierY, appCustomizations, activeEditBounds, activeResizeHandle,
        cellSize, activeEditIconCenter, activeResizeShift, gridColumns,
    )
}
