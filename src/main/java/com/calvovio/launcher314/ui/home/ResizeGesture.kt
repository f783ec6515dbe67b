/*
 * Runs one corner-handle resize drag for a home-screen app from its first touch down to its
 * release. While the drag is in progress it only writes transient Compose state: per-axis
 * multipliers relative to the scale at the start, a position shift and predicted edit bounds. On
 * release it folds the multiplier into the stored absolute scale, adds the shift to the stored
 * position and commits both through setCustomization. The finally block resets the transient state
 * whether the drag ends by release or by cancellation.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.setCustomization
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Per-handle corner resize gesture. Dragging a corner moves that corner
 * roughly under the finger while the opposite corner stays anchored.
 * Width and height scale independently — no two-finger support.
 *
 * On release the new position and absolute scale are written to the
 * app's detachedX/Y and detachedScaleX/Y customization.
 */
internal suspend fun AwaitPointerEventScope.resizeGesture(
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
    dirX: Float,
    dirY: Float,
    anchorX: Float,
    anchorY: Float,
    activeResizeMultiplierX: androidx.compose.runtime.MutableState<Float>,
    activeResizeMultiplierY: androidx.compose.runtime.MutableState<Float>,
    appCustomizations: androidx.compose.runtime.MutableState<AppCustomizations>,
    activeEditBounds: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Rect?>,
    activeResizeHandle: androidx.compose.runtime.MutableState<Int?>,
    cellSize: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
    activeEditIconCenter: androidx.compose.runtime.MutableState<Offset?>,
    activeResizeShift: androidx.compose.runtime.MutableState<Offset>,
    gridColumns: androidx.compose.runtime.MutableState<Int>,
) {
    val resizeDown = awaitFirstDown(requireUnconsumed = false)
    // Consumed so that handlers checking for unconsumed downs, such as a move or page gesture,
    // leave this touch alone.
    resizeDown.consume()
    val startMX = activeResizeMultiplierX.value
    val startMY = activeResizeMultiplierY.value
    val resizeStartCust = appCustomizations.value.customizations[pkgForResize]
    val startAbsX = resizeStartCust?.detachedScaleX ?: 1f
    val startAbsY = resizeStartCust?.detachedScaleY ?: 1f
    // Falls back to the grid cell origin when no detached position is stored, e.g. position 7 with
    // 4 columns and 100px cells gives column 3, so x is 300.
    val baseX = resizeStartCust?.detachedX
        ?: editingHomeAppForBounds?.let { (it.position % gridColumns.value) * cellSize.value.width.toFloat() }
        ?: 0f
    val baseY = resizeStartCust?.detachedY
        ?: editingHomeAppForBounds?.let { (it.position / gridColumns.value) * cellSize.value.height.toFloat() }
        ?: 0f
    var totalDrag = Offset.Zero
    var finalScaleX = startMX
    var finalScaleY = startMY
    var finalShiftX = 0f
    var finalShiftY = 0f
    activeResizeHandle.value = idx
    var baseBoundsWidthPx = 0f
    var baseBoundsHeightPx = 0f
    run {
        // Bounds captured before the drag, minus page padding, are the content size that drag
        // distance is measured against.
        val b = activeEditBounds.value
        if (b != null) {
            baseBoundsWidthPx = b.right - b.left - pagePadPx
            baseBoundsHeightPx = b.bottom - b.top - pagePadPx
        }
    }
    // Multiplier bounds derived from absolute scale bounds (0.3..5.0).
    val maxXMult = (5f / startAbsX).coerceAtMost(3f)
    // For example startAbsX 2 gives multipliers 0.4 to 2.5, so absolute scale stays within 0.8 to
    // 5; startAbsX 0.5 gives 0.6 to 3, so absolute scale stays within 0.3 to 1.5.
    val minXMult = (0.3f / startAbsX).coerceAtLeast(0.4f)
    val maxYMult = (5f / startAbsY).coerceAtMost(3f)
    val minYMult = (0.3f / startAbsY).coerceAtLeast(0.4f)
    try {
        while (true) {
            val event = awaitPointerEvent()
            // Events from other pointers are ignored; only the finger that went down on the handle
            // drives the resize.
            val change = event.changes.firstOrNull { it.id == resizeDown.id } ?: continue
            if (change.changedToUp()) {
                change.consume()

                // The multiplier is turned back into an absolute scale here because the finally
                // block resets the multipliers to 1.
                val finalAbsX = (startAbsX * finalScaleX).coerceIn(0.3f, 5f)
                val finalAbsY = (startAbsY * finalScaleY).coerceIn(0.3f, 5f)

                val newX = baseX + finalShiftX
                val newY = baseY + finalShiftY
                val currentCust = appCustomizations.value.customizations[pkgForResize]
                    ?: AppCustomization()
                val next = currentCust.copy(
                    detachedX = newX, detachedY = newY,
                    detachedScaleX = finalAbsX, detachedScaleY = finalAbsY
                )
                appCustomizations.value = setCustomization(
                    context, appCustomizations.value, pkgForResize, next
                )
                // Recomputes the overlay bounds at the committed absolute scale, so the frame
                // matches the icon once the multiplier and shift go back to neutral.
                if (editingHomeAppForBounds != null) {
                    val finalSx = editScalePage * finalAbsX
                    val finalSy = editScalePage * finalAbsY
                    val fIconW = editingIconWidthPx * finalSx
                    val fIconH = editingIconHeightPx * finalSy
                    val fLabelH = editingLabelOffsetPx * finalSy
                    val fLabelW = editingCappedLabelWidth * finalSx
                    val fIconCx = newX + cellSize.value.width / 2f
                    val fLabelCy = newY + cellSize.value.height / 2f
                    // The icon centre sits half a label height above the cell centre, with the
                    // label stacked below the icon.
                    val fIconCy = fLabelCy - fLabelH / 2f
                    val fMaxW = maxOf(fIconW, fLabelW)
                    val fHalfW = (fMaxW + pagePadPx) / 2f
                    val fExtra = pagePadPx / 2f
                    activeEditBounds.value = Rect(
                        left = fIconCx - fHalfW,
                        top = fIconCy - fIconH / 2f - fExtra,
                        right = fIconCx + fHalfW,
                        bottom = fIconCy + fIconH / 2f + fLabelH + fExtra
                    )
                    activeEditIconCenter.value = Offset(fIconCx, fIconCy)
                }
                break
            }
            if (change.positionChange() != Offset.Zero) {
                totalDrag += change.positionChange()
                change.consume()
                // Until the start bounds are known, the drag still accumulates but the scale stays
                // put.
                if (baseBoundsWidthPx <= 0f || baseBoundsHeightPx <= 0f) continue
                // The drag is measured from the start, not per event, e.g. width 100, startMX 1,
                // dirX 1 and a total drag of 20 give 1.2; a zero dirX leaves that axis untouched.
                finalScaleX = if (dirX == 0f) startMX
                    else ((baseBoundsWidthPx + totalDrag.x * dirX) / baseBoundsWidthPx * startMX)
                        .coerceIn(minXMult, maxXMult)
                finalScaleY = if (dirY == 0f) startMY
                    else ((baseBoundsHeightPx + totalDrag.y * dirY) / baseBoundsHeightPx * startMY)
                        .coerceIn(minYMult, maxYMult)
                activeResizeMultiplierX.value = finalScaleX
                activeResizeMultiplierY.value = finalScaleY
                // Shift is half the size change scaled by the anchor, e.g. width 100 grown by 1.2
                // with anchorX 1 gives -10, keeping the opposite edge in place instead of growing
                // about the centre.
                finalShiftX = -(anchorX * ((finalScaleX / startMX - 1f) * baseBoundsWidthPx) / 2f)
                finalShiftY = -(anchorY * ((finalScaleY / startMY - 1f) * baseBoundsHeightPx) / 2f)
                activeResizeShift.value = Offset(finalShiftX, finalShiftY)
                if (editingHomeAppForBounds != null) {
                    val scaleX = editScalePage * startAbsX * finalScaleX
                    val scaleY = editScalePage * startAbsY * finalScaleY
                    val iconW = editingIconWidthPx * scaleX
                    val iconH = editingIconHeightPx * scaleY
                    val labelH = editingLabelOffsetPx * scaleY
                    val labelW = editingCappedLabelWidth * scaleX
                    // Cell origin is recomputed each move from the current grid state and used
                    // only when no detached position was stored at the start.
                    val cellX = (editingHomeAppForBounds.position % gridColumns.value) * cellSize.value.width.toFloat()
                    val cellY = (editingHomeAppForBounds.position / gridColumns.value) * cellSize.value.height.toFloat()
                    val curX = resizeStartCust?.detachedX ?: cellX
                    val curY = resizeStartCust?.detachedY ?: cellY
                    val predX = curX + finalShiftX
                    val predY = curY + finalShiftY
                    val iconCx = predX + cellSize.value.width / 2f
                    val labelCy = predY + cellSize.value.height / 2f
                    val iconCy = labelCy - labelH / 2f
                    // The frame is as wide as the wider of icon and label, plus page padding split
                    // across both sides.
                    val maxContentW = maxOf(iconW, labelW)
                    val pad = pagePadPx
                    val halfW = (maxContentW + pad) / 2f
                    val extra = pad / 2f
                    activeEditBounds.value = Rect(
                        left = iconCx - halfW,
                        top = iconCy - iconH / 2f - extra,
                        right = iconCx + halfW,
                        bottom = iconCy + iconH / 2f + labelH + extra
                    )
                    activeEditIconCenter.value = Offset(iconCx, iconCy)
                }
            }
        }
    } finally {
        // Runs on release and on cancellation, so no handle stays highlighted and no leftover
        // multiplier or shift is applied after the gesture.
        activeResizeMultiplierX.value = 1f
        activeResizeMultiplierY.value = 1f
        activeResizeShift.value = Offset.Zero
        activeResizeHandle.value = null
    }
}
