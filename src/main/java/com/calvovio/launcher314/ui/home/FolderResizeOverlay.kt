/*
 * Draws a dashed, rounded outline around a rectangle that is interpolated between an icon's bounds
 * and a popup's bounds, and can lay invisible drag zones over that outline's edges and corners.
 * The clamped progress drives the interpolation, and the raw progress fades the whole layer; the
 * outline and the hit zones are placed from the same interpolated rectangle, so they stay aligned.
 * Drag zones share one piece of state naming the engaged handle, which recolors the matching edges
 * and corner arcs. Each zone hands drag events to an onDrag handler built from State holders.
 * growW and growH add a delta to the current size, clamp it, and report the result through a
 * callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Dashed resize overlay rendered over an open folder popup. [progress] (0..1) fades the
 * overlay in/out and morphs the outline from the icon bounds to the popup bounds.
 */
@Composable
fun FolderResizeOverlay(
    folderId: String,
    popupOffsetXpx: Float,
    popupOffsetYpx: Float,
    popupWidthPx: Float,
    popupHeightPx: Float,
    minWidthPx: Float,
    maxWidthPx: Float,
    minHeightPx: Float,
    maxHeightPx: Float,
    onWidthChange: (Float) -> Unit,
    onHeightChange: (Float) -> Unit,
    progress: Float = 1f,
    // Drag handles are only added when true.
    interactive: Boolean = true,
    // Icon bounds — overlay morphs from icon bounds at progress=0 to popup bounds at
    // progress=1. Defaults to the popup bounds (no morph).
    iconLeftPx: Float = popupOffsetXpx,
    iconTopPx: Float = popupOffsetYpx,
    iconRightPx: Float = popupOffsetXpx + popupWidthPx,
    iconBottomPx: Float = popupOffsetYpx + popupHeightPx,
) {
    // Morph bounds from icon bounds to popup bounds by the clamped progress.
    val morphProgress = progress.coerceIn(0f, 1f)
    // Linear interpolation per side, for example icon left 100 px, popup left 40 px, morphProgress
    // 0.25 gives 100 + (40 - 100) * 0.25 = 85 px.
    val effOffsetXpx = iconLeftPx + (popupOffsetXpx - iconLeftPx) * morphProgress
    val effOffsetYpx = iconTopPx + (popupOffsetYpx - iconTopPx) * morphProgress
    val effRightPx = iconRightPx + (popupOffsetXpx + popupWidthPx - iconRightPx) * morphProgress
    val effBottomPx = iconBottomPx + (popupOffsetYpx + popupHeightPx - iconBottomPx) * morphProgress
    // If the interpolated right edge is at or left of the left edge, the width becomes 1 px rather
    // than zero or negative, so the sizes given to the hit zones stay positive.
    val effWidthPx = (effRightPx - effOffsetXpx).coerceAtLeast(1f)
    val effHeightPx = (effBottomPx - effOffsetYpx).coerceAtLeast(1f)

    // These dp constants are converted with the current density on each composition, so they
    // follow density changes.
    val density = LocalDensity.current
    val outlineStroke = with(density) { 2.dp.toPx() }
    val cornerRadiusPx = with(density) { 16.dp.toPx() }
    // Kept as Dp for Modifier.size and as pixels for the half-width shift that centers each zone
    // on its edge.
    val edgeZone = 32.dp
    val edgeZonePx = with(density) { edgeZone.toPx() }
    val cornerSize = 48.dp
    val cornerSizePx = with(density) { cornerSize.toPx() }

    // Dark gray at rest; white on the engaged handle while dragging.
    val outlineColor = Color(0xFF666666)
    // Only the edges tied to the engaged handle use this color; all others stay outlineColor.
    val engagedColor = Color.White

    // Which handle is currently engaged (set on drag start, cleared on drag end).
    val activeHandleState = remember { mutableStateOf<String?>(null) }
    // Reading through the delegate makes this composable recompose when a drag starts or ends,
    // which is what updates the edge and arc colors.
    val activeHandle by activeHandleState

    // Keep the latest callbacks / current popup dims / clamp bounds reachable
    // from the pointerInput blocks, which are keyed only on folderId.
    val popupWidthState = rememberUpdatedState(popupWidthPx)
    val popupHeightState = rememberUpdatedState(popupHeightPx)
    val onWidthChangeState = rememberUpdatedState(onWidthChange)
    val onHeightChangeState = rememberUpdatedState(onHeightChange)
    // Limits also go through State holders, so a limit change during a drag applies from the next
    // drag event on.
    val minWidthState = rememberUpdatedState(minWidthPx)
    val maxWidthState = rememberUpdatedState(maxWidthPx)
    val minHeightState = rememberUpdatedState(minHeightPx)
    val maxHeightState = rememberUpdatedState(maxHeightPx)

    // Modifier.size takes Dp, while the offsets below take whole pixels, so the interpolated size
    // is kept in both units.
    val effWidthDp = with(density) { effWidthPx.toDp() }
    val effHeightDp = with(density) { effHeightPx.toDp() }

    // Alpha uses progress as given, while the geometry uses the clamped morphProgress; zIndex 10
    // places this layer above siblings with a lower zIndex in the same parent.
    Box(
        modifier = Modifier.fillMaxSize().zIndex(10f).graphicsLayer { this.alpha = progress }
    ) {
        // An engaged handle lights up its edge and the adjacent corner arcs.
        val topActive = activeHandle in listOf("top", "topLeft", "topRight")
        // With no engaged handle all four flags are false; a corner handle sets two flags, so it
        // lights both edges that meet at that corner.
        val rightActive = activeHandle in listOf("right", "topRight", "bottomRight")
        val bottomActive = activeHandle in listOf("bottom", "bottomLeft", "bottomRight")
        val leftActive = activeHandle in listOf("left", "topLeft", "bottomLeft")

        // These are pixel lengths passed straight to the path effect, unlike the dp-based sizes
        // above.
        val dashLen = 10f
        val gapLen = 10f

        // Each corner arc fades from the color of one adjacent edge to the other.
        val topLeftStartColor = if (leftActive) engagedColor else outlineColor
        // Arcs sweep clockwise, so for example the top-left arc starts on the left side and ends
        // on the top side; its start color follows the left edge and its end color the top edge.
        val topLeftEndColor = if (topActive) engagedColor else outlineColor
        val topRightStartColor = if (topActive) engagedColor else outlineColor
        val topRightEndColor = if (rightActive) engagedColor else outlineColor
        val bottomRightStartColor = if (rightActive) engagedColor else outlineColor
        val bottomRightEndColor = if (bottomActive) engagedColor else outlineColor
        val bottomLeftStartColor = if (bottomActive) engagedColor else outlineColor
        val bottomLeftEndColor = if (leftActive) engagedColor else outlineColor

        // Canvas outline — at progress=0 it lines up with the icon, at progress=1 with the popup.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The right and bottom edges come from the 1 px-floored width and height, not from
            // effRightPx and effBottomPx.
            val left = effOffsetXpx
            val top = effOffsetYpx
            val right = effOffsetXpx + effWidthPx
            val bottom = effOffsetYpx + effHeightPx
            val strokeWidth = outlineStroke
            val dashEffect = PathEffect.dashPathEffect(floatArrayOf(dashLen, gapLen), 0f)
            val arcDiameter = cornerRadiusPx * 2f
            // The stroke is centered on its path, so insetting the arc box by half the stroke
            // width keeps the whole stroke inside the rectangle.
            val arcTopLeft = left + strokeWidth / 2f
                val arcTopLeftY = top + strokeWidth / 2f
                val arcSize = Size(arcDiameter, arcDiameter)

                // Corner arcs — 12 segments per 90° with interpolation
                fun fadingArc(startAngle: Float, startColor: Color, endColor: Color, topLeft: Offset) {
                    // Each corner is split into 12 segments of 7.5 degrees each; t = seg / 11
                    // gives segment 0 exactly the start color and segment 11 exactly the end
                    // color, with even steps between.
                    val segments = 12
                    val sweepPerSegment = 90f / segments
                    for (seg in 0 until segments) {
                        val t = seg.toFloat() / (segments - 1)
                        // The extra 0.5 degree overlaps each segment into the next to hide seams;
                        // each segment is a separate drawArc, so its dash pattern starts again at
                        // phase 0.
                        drawArc(
                            color = lerp(startColor, endColor, t),
                            startAngle = startAngle + seg * sweepPerSegment,
                            sweepAngle = sweepPerSegment + 0.5f,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Butt, join = StrokeJoin.Miter, pathEffect = dashEffect)
                        )
                    }
                }

                // drawArc measures 0 degrees at three o'clock and increases clockwise, so 180,
                // 270, 0 and 90 start the top-left, top-right, bottom-right and bottom-left
                // corners; each box is 2r square, tucked into its corner.
                fadingArc(180f, topLeftStartColor, topLeftEndColor, Offset(arcTopLeft, arcTopLeftY))
                fadingArc(270f, topRightStartColor, topRightEndColor, Offset(right - arcDiameter - strokeWidth / 2f, top + strokeWidth / 2f))
                fadingArc(0f, bottomRightStartColor, bottomRightEndColor, Offset(right - arcDiameter - strokeWidth / 2f, bottom - arcDiameter - strokeWidth / 2f))
                fadingArc(90f, bottomLeftStartColor, bottomLeftEndColor, Offset(left + strokeWidth / 2f, bottom - arcDiameter - strokeWidth / 2f))

                // Straight edges (shortened to exclude corner regions)
                val topColor = if (topActive) engagedColor else outlineColor
                val rightColor = if (rightActive) engagedColor else outlineColor
                val bottomColor = if (bottomActive) engagedColor else outlineColor
                val leftColor = if (leftActive) engagedColor else outlineColor
                // Each edge is shortened by the corner radius at both ends so it meets the arc
                // ends; the bottom and left lines run right-to-left and bottom-to-top, so the
                // dashes run clockwise around the outline.
                drawLine(color = topColor, start = Offset(left + cornerRadiusPx + strokeWidth / 2f, top + strokeWidth / 2f), end = Offset(right - cornerRadiusPx - strokeWidth / 2f, top + strokeWidth / 2f), strokeWidth = strokeWidth, pathEffect = dashEffect)
                drawLine(color = rightColor, start = Offset(right - strokeWidth / 2f, top + cornerRadiusPx + strokeWidth / 2f), end = Offset(right - strokeWidth / 2f, bottom - cornerRadiusPx - strokeWidth / 2f), strokeWidth = strokeWidth, pathEffect = dashEffect)
                drawLine(color = bottomColor, start = Offset(right - cornerRadiusPx - strokeWidth / 2f, bottom - strokeWidth / 2f), end = Offset(left + cornerRadiusPx + strokeWidth / 2f, bottom - strokeWidth / 2f), strokeWidth = strokeWidth, pathEffect = dashEffect)
                drawLine(color = leftColor, start = Offset(left + strokeWidth / 2f, bottom - cornerRadiusPx - strokeWidth / 2f), end = Offset(left + strokeWidth / 2f, top + cornerRadiusPx + strokeWidth / 2f), strokeWidth = strokeWidth, pathEffect = dashEffect)
        }
        // Zones are laid out at (effOffsetXpx, effOffsetYpx, effWidthPx, effHeightPx) — the
        // sizes track the morph so the drag hit area stays pinned to the visible outline.
        if (interactive) {
            // Left edge zone, a strip 32 dp wide centered on the left edge and as tall as the
            // outline; at density 2 it spans from effOffsetXpx - 32 px to effOffsetXpx + 32 px.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx - edgeZonePx / 2f).roundToInt(), effOffsetYpx.roundToInt()) }
                    .size(edgeZone, effHeightDp)
                    .pointerInput(folderId) {
                        // The pointerInput key is folderId, so this gesture coroutine restarts
                        // only when the folder changes; the handlers read sizes, limits and
                        // callbacks through the State holders. Clearing on both end and cancel
                        // keeps an edge from staying lit after an interrupted drag.
                        detectDragGestures(
                            onDragStart = { activeHandleState.value = "left" },
                            onDragEnd = { activeHandleState.value = null },
                            onDragCancel = { activeHandleState.value = null },
                            onDrag = LeftWidthDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState),
                            )
                    }
            )
            // Right edge zone, centered on x = effOffsetXpx + effWidthPx; its start, end and
            // cancel handlers are built from the same handle state.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx + effWidthPx - edgeZonePx / 2f).roundToInt(), effOffsetYpx.roundToInt()) }
                    .size(edgeZone, effHeightDp)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = RightHandleStart(activeHandleState),
                            onDragEnd = ClearRightHandleEnd(activeHandleState),
                            onDragCancel = ClearRightHandleCancel(activeHandleState),
                            onDrag = RightWidthDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState),
                            )
                    }
            )
            // Top edge zone, a strip as wide as the outline and 32 dp tall, centered vertically on
            // the top edge.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset(effOffsetXpx.roundToInt(), (effOffsetYpx - edgeZonePx / 2f).roundToInt()) }
                    .size(effWidthDp, edgeZone)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = TopHandleStart(activeHandleState),
                            onDragEnd = ClearTopHandleEnd(activeHandleState),
                            onDragCancel = ClearTopHandleCancel(activeHandleState),
                            onDrag = TopHeightDrag(onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
            // Bottom edge zone, centered vertically on y = effOffsetYpx + effHeightPx.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset(effOffsetXpx.roundToInt(), (effOffsetYpx + effHeightPx - edgeZonePx / 2f).roundToInt()) }
                    .size(effWidthDp, edgeZone)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = BottomHandleStart(activeHandleState),
                            onDragEnd = ClearBottomHandleEnd(activeHandleState),
                            onDragCancel = ClearBottomHandleCancel(activeHandleState),
                            onDrag = BottomHeightDrag(onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
            // Corner zones are 48 dp squares centered on each corner; they come after the edge
            // zones, so they sit above them and take touches first where they overlap.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx - cornerSizePx / 2f).roundToInt(), (effOffsetYpx - cornerSizePx / 2f).roundToInt()) }
                    .size(cornerSize)
                    .pointerInput(folderId) {
                        // Corner handlers get both the width and the height holders, since a
                        // corner drag can change both dimensions.
                        detectDragGestures(
                            onDragStart = { activeHandleState.value = "topLeft" },
                            onDragEnd = { activeHandleState.value = null },
                            onDragCancel = { activeHandleState.value = null },
                            onDrag = TopLeftDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState, onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
            // Top-right corner zone, centered on the right end of the top edge.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx + effWidthPx - cornerSizePx / 2f).roundToInt(), (effOffsetYpx - cornerSizePx / 2f).roundToInt()) }
                    .size(cornerSize)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = { activeHandleState.value = "topRight" },
                            onDragEnd = { activeHandleState.value = null },
                            onDragCancel = { activeHandleState.value = null },
                            onDrag = TopRightDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState, onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
            // Bottom-left corner zone, centered on the left end of the bottom edge.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx - cornerSizePx / 2f).roundToInt(), (effOffsetYpx + effHeightPx - cornerSizePx / 2f).roundToInt()) }
                    .size(cornerSize)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = { activeHandleState.value = "bottomLeft" },
                            onDragEnd = { activeHandleState.value = null },
                            onDragCancel = { activeHandleState.value = null },
                            onDrag = BottomLeftDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState, onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
            // Bottom-right corner zone, centered on the point where the right and bottom edges
            // meet.
            Box(
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset((effOffsetXpx + effWidthPx - cornerSizePx / 2f).roundToInt(), (effOffsetYpx + effHeightPx - cornerSizePx / 2f).roundToInt()) }
                    .size(cornerSize)
                    .pointerInput(folderId) {
                        detectDragGestures(
                            onDragStart = { activeHandleState.value = "bottomRight" },
                            onDragEnd = { activeHandleState.value = null },
                            onDragCancel = { activeHandleState.value = null },
                            onDrag = BottomRightDrag(onWidthChangeState, popupWidthState, minWidthState, maxWidthState, onHeightChangeState, popupHeightState, minHeightState, maxHeightState),
                            )
                    }
            )
        }
    }
}

/**
 * Resizes the width by a drag delta, clamped to the allowed range. The clamp adds this event's delta
 * to the latest width, not to a width saved at drag start, so each drag event resizes step by step.
 * It reads only state holders, so a handler captured when pointerInput first launched still sees
 * current sizes and limits.
 */
internal fun growW(widthChangeCb: State<((Float) -> Unit)?>, currentWidth: State<Float?>, minW: State<Float>, maxW: State<Float>, delta: Float) {
    // With no current width the drag event is ignored and no callback runs.
    val width = currentWidth.value ?: return
    // For example width 300, delta 25 and limits 200..320 give 325, which is clamped to 320;
    // coerceIn throws if the minimum is above the maximum, so minW must not exceed maxW.
    widthChangeCb.value?.invoke((width + delta).coerceIn(minW.value, maxW.value))
}

/** Resizes the height by a drag delta, clamped to the allowed range, as [growW] does the width. */
internal fun growH(heightChangeCb: State<((Float) -> Unit)?>, currentHeight: State<Float?>, minH: State<Float>, maxH: State<Float>, delta: Float) {
    // With no current height the event is dropped and the callback is not called.
    val height = currentHeight.value ?: return
    // For example height 250, delta -80 and minimum 200 give 170, which is clamped up to 200; a
    // null callback makes this a no-op.
    heightChangeCb.value?.invoke((height + delta).coerceIn(minH.value, maxH.value))
}
