/*
 * Draws a resize overlay around the bounds rectangle: solid corner brackets, dashed edges between
 * them, eight handles, and two dashed guide lines leading away from the right and top edge
 * centers. Every Dp size is converted to pixels through the scope's density on each invocation.
 * The highlighted handle comes from the shared activeResizeHandle state, whose integer matches the
 * handle indices laid out below. Because that value is read during drawing, Compose redraws the
 * overlay whenever another part of the program changes it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ResizeOverlayDrawLambda(
    private val strokeDp: Dp,
    private val cornerLenDp: Dp,
    private val gridHPadding: Dp,
    private val gridVPadding: Dp,
    private val bounds: Rect,
    private val overlayColor: Color,
    private val dashEffect: PathEffect,
    private val activeResizeHandle: MutableState<Int?>,
) : Function1<DrawScope, Unit> {
    public override operator fun invoke(drawScope: DrawScope) {
        val stroke = with(drawScope) { strokeDp.toPx() }
        val cornerLen = with(drawScope) { cornerLenDp.toPx() }
        val gridHPaddingPx = with(drawScope) { gridHPadding.toPx() }
        val gridVPaddingPx = with(drawScope) { gridVPadding.toPx() }
        val centerX = (bounds.left + bounds.right) / 2f
        val centerY = (bounds.top + bounds.bottom) / 2f
        // A null value matches no index, so every handle is drawn at normal size in overlayColor.
        val activeHandle = activeResizeHandle.value
        val whiteCol = Color.White
        // Corner brackets
        drawScope.drawLine(overlayColor, Offset(bounds.left, bounds.top), Offset(bounds.left + cornerLen, bounds.top), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.left, bounds.top), Offset(bounds.left, bounds.top + cornerLen), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.right, bounds.top), Offset(bounds.right - cornerLen, bounds.top), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.right, bounds.top), Offset(bounds.right, bounds.top + cornerLen), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.left, bounds.bottom), Offset(bounds.left + cornerLen, bounds.bottom), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.left, bounds.bottom), Offset(bounds.left, bounds.bottom - cornerLen), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.right, bounds.bottom), Offset(bounds.right - cornerLen, bounds.bottom), strokeWidth = stroke)
        drawScope.drawLine(overlayColor, Offset(bounds.right, bounds.bottom), Offset(bounds.right, bounds.bottom - cornerLen), strokeWidth = stroke)
        // Border edges (dashed)
        drawScope.drawLine(overlayColor, Offset(bounds.left + cornerLen, bounds.top), Offset(bounds.right - cornerLen, bounds.top), strokeWidth = stroke, pathEffect = dashEffect)
        drawScope.drawLine(overlayColor, Offset(bounds.left + cornerLen, bounds.bottom), Offset(bounds.right - cornerLen, bounds.bottom), strokeWidth = stroke, pathEffect = dashEffect)
        drawScope.drawLine(overlayColor, Offset(bounds.left, bounds.top + cornerLen), Offset(bounds.left, bounds.bottom - cornerLen), strokeWidth = stroke, pathEffect = dashEffect)
        drawScope.drawLine(overlayColor, Offset(bounds.right, bounds.top + cornerLen), Offset(bounds.right, bounds.bottom - cornerLen), strokeWidth = stroke, pathEffect = dashEffect)
        // Corner (square) and edge (circle) handles; the active one is larger and white
        val handleSizepx = with(drawScope) { 12.dp.toPx() }
        val handleActiveSizepx = with(drawScope) { 18.dp.toPx() }
        // The handles are ordered clockwise from the top-left: 0 top-left, 1 top-center, 2
        // top-right, 3 right-center, 4 bottom-right, 5 bottom-center, 6 bottom-left, 7
        // left-center.
        val handlePositions = listOf(
            Offset(bounds.left, bounds.top),
            Offset((bounds.left + bounds.right) / 2f, bounds.top),
            Offset(bounds.right, bounds.top),
            Offset(bounds.right, (bounds.top + bounds.bottom) / 2f),
            Offset(bounds.right, bounds.bottom),
            Offset((bounds.left + bounds.right) / 2f, bounds.bottom),
            Offset(bounds.left, bounds.bottom),
            Offset(bounds.left, (bounds.top + bounds.bottom) / 2f),
        )
        handlePositions.forEachIndexed { i, pos ->
            val isCorner = i % 2 == 0
            val isActive = (activeHandle == i)
            val sizePx = if (isActive) handleActiveSizepx else handleSizepx
            val fillCol = if (isActive) whiteCol else overlayColor
            if (isCorner) {
                // The square is centered on the handle point; at density 2 a 12dp handle is 24px,
                // so half is 12 and topLeft is pos minus (12, 12).
                val half = sizePx / 2f
                drawScope.drawRect(fillCol, topLeft = Offset(pos.x - half, pos.y - half), size = Size(sizePx, sizePx))
            } else {
                drawScope.drawCircle(fillCol, radius = sizePx / 2f, center = pos)
            }
        }
        // Dashed lines from the right and top edge centers out past the canvas edge
        drawScope.drawLine(overlayColor, Offset(bounds.right, centerY), Offset(drawScope.size.width + gridHPaddingPx, centerY), strokeWidth = stroke, pathEffect = dashEffect)
        drawScope.drawLine(overlayColor, Offset(centerX, -gridVPaddingPx), Offset(centerX, bounds.top), strokeWidth = stroke, pathEffect = dashEffect)
    }
}
