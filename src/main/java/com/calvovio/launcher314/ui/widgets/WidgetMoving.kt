/*
 * Computes where a dragged home-screen widget should land on a row-major cell grid and draws the
 * drag preview that drives the move. The pointer loop in WidgetDragOverlay reports each movement
 * delta through onDrag, and treats startPosition plus dragOffset as the widget's center. On
 * release it turns that center into a top-left cell with calculateWidgetDropTargetFromCenter,
 * checks it with canPlaceWidgetAt against the current gridCells, and then calls onDragEnd or
 * onDragCancel. The grid index of a cell is always row times gridColumns plus column.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.OpenWith
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.HomeGridCell

/**
 * Widget moving logic - drag widgets to new positions
 */

/**
 * Calculate the center position of a widget for drop targeting.
 */
fun calculateWidgetCenter(
    originCellPos: Offset,
    spanColumns: Int,
    spanRows: Int,
    cellWidth: Int,
    cellHeight: Int
): Offset {
    // Span pixels are an Int product before the float division, so origin (100, 200), span 2x1 and
    // cells of 80x90 give center (180, 245).
    return Offset(
        x = originCellPos.x + (spanColumns * cellWidth) / 2f,
        y = originCellPos.y + (spanRows * cellHeight) / 2f
    )
}

/**
 * Calculate the bounds of a widget for hit testing.
 */
fun calculateWidgetBounds(
    originCellPos: Offset,
    spanColumns: Int,
    spanRows: Int,
    cellWidth: Int,
    cellHeight: Int
): WidgetBounds {
    // The origin is kept as given and the size is the span times the cell size in pixels, with no
    // gap between cells.
    return WidgetBounds(
        x = originCellPos.x,
        y = originCellPos.y,
        width = spanColumns * cellWidth,
        height = spanRows * cellHeight
    )
}

/**
 * Check if widget can be placed at target position without covering items.
 */
fun canPlaceWidgetAt(
    widget: PlacedWidget,
    targetCol: Int,
    targetRow: Int,
    gridColumns: Int,
    gridRows: Int,
    gridCells: List<HomeGridCell>
): Boolean {
    // Negative targets and spans that run past the right or bottom edge are rejected before any
    // cell is read.
    if (targetCol < 0 || targetRow < 0) return false
    if (targetCol + widget.columnSpan > gridColumns) return false
    if (targetRow + widget.rowSpan > gridRows) return false

    // Each covered cell must be empty or belong to the widget being moved, so a widget may be
    // dropped partly over its own old footprint.
    for (r in targetRow until targetRow + widget.rowSpan) {
        for (c in targetCol until targetCol + widget.columnSpan) {
            val pos = r * gridColumns + c
            val cell = gridCells.getOrNull(pos)
            when (cell) {
                is HomeGridCell.Empty -> continue
                is HomeGridCell.Widget -> {
                    // An origin cell counts as free only when it holds the same appWidgetId as the
                    // dragged widget.
                    if (cell.placedWidget.appWidgetId != widget.appWidgetId) {
                        return false // Occupied by different widget
                    }
                }
                is HomeGridCell.WidgetSpan -> {
                    // A span cell has no widget of its own, so ownership is taken from the cell at
                    // its originPosition; a missing or non-widget origin blocks the drop.
                    val originCell = gridCells.getOrNull(cell.originPosition)
                    if (originCell !is HomeGridCell.Widget ||
                        originCell.placedWidget.appWidgetId != widget.appWidgetId) {
                        return false // Occupied by different widget
                    }
                }
                is HomeGridCell.App, is HomeGridCell.Folder -> return false
                // An index past the end of gridCells blocks the drop, so a gridCells list shorter
                // than gridColumns times gridRows makes the lower cells unusable.
                null -> return false
            }
        }
    }
    return true
}

/**
 * Calculate which grid position a drag position is over.
 */
fun calculateWidgetDropTarget(
    dragPosition: Offset,
    cellPositions: Map<Int, Offset>,
    cellSize: IntSize,
    gridColumns: Int
): Pair<Int, Int>? {
    // A zero-sized cell cannot contain any point, so there is nothing to hit-test.
    if (cellSize.width <= 0 || cellSize.height <= 0) return null

    // Cells are tested in the map's key order with half-open bounds, and the first cell holding
    // the point wins; a point on a shared edge belongs to the cell on its right or below.
    for (position in cellPositions.keys) {
        val cellOffset = cellPositions[position] ?: continue
        if (dragPosition.x >= cellOffset.x &&
            dragPosition.x < cellOffset.x + cellSize.width &&
            dragPosition.y >= cellOffset.y &&
            dragPosition.y < cellOffset.y + cellSize.height) {
            // The map key is the row-major grid index, so index 9 on a 4-column grid is column 1,
            // row 2.
            val col = position % gridColumns
            val row = position / gridColumns
            return Pair(col, row)
        }
    }
    return null
}

/**
 * Calculate drop target based on widget's center position with rounding.
 */
fun calculateWidgetDropTargetFromCenter(
    centerPosition: Offset,
    cellPositions: Map<Int, Offset>,
    cellSize: IntSize,
    gridColumns: Int,
    gridRows: Int,
    colSpan: Int,
    rowSpan: Int
): Pair<Int, Int>? {
    if (cellSize.width <= 0 || cellSize.height <= 0) return null
    // Cell 0 serves as the grid origin, so the map must contain index 0; without it the result is
    // null.
    if (cellPositions.isEmpty()) return null

    // Get the first cell position as reference
    val firstCellOffset = cellPositions[0] ?: return null

    // Calculate position relative to grid origin
    val relativeX = centerPosition.x - firstCellOffset.x
    val relativeY = centerPosition.y - firstCellOffset.y

    // Calculate the top-left grid position from the center
    val col = ((relativeX / cellSize.width) - (colSpan / 2f)).let { kotlin.math.round(it).toInt() }
    // The center in cell units minus half the span gives the top-left, rounded to the nearest
    // cell: relativeX 230 with 80-pixel cells and colSpan 2 gives 2.875 - 1 = 1.875, so column 2.
    // This assumes cells are laid out exactly cellSize apart from cell 0.
    val row = ((relativeY / cellSize.height) - (rowSpan / 2f)).let { kotlin.math.round(it).toInt() }

    // Clamp to grid bounds
    val clampedCol = col.coerceIn(0, maxOf(0, gridColumns - colSpan))
    // Clamping keeps the whole span inside the grid, so on 4 columns a 2-wide widget never starts
    // past column 2. A span wider than the grid is clamped to 0 and then fails canPlaceWidgetAt.
    val clampedRow = row.coerceIn(0, maxOf(0, gridRows - rowSpan))

    return Pair(clampedCol, clampedRow)
}

/**
 * Get all grid positions occupied by a widget at target position
 */
fun getWidgetTargetCells(
    widget: PlacedWidget,
    targetCol: Int,
    targetRow: Int,
    gridColumns: Int,
    gridRows: Int
): Set<Int> {
    // The bounds checks match canPlaceWidgetAt, but an out-of-range target yields an empty set
    // instead of false.
    val targetCells = mutableSetOf<Int>()
    if (targetCol < 0 || targetRow < 0) return targetCells
    if (targetCol + widget.columnSpan > gridColumns) return targetCells
    if (targetRow + widget.rowSpan > gridRows) return targetCells

    for (r in targetRow until targetRow + widget.rowSpan) {
        for (c in targetCol until targetCol + widget.columnSpan) {
            // For column 1, row 2 with a 2x2 span on a 4-column grid, this collects {9, 10, 13,
            // 14}.
            targetCells.add(r * gridColumns + c)
        }
    }
    return targetCells
}

/**
 * Composable overlay for dragging widgets
 */
@Composable
fun WidgetDragOverlay(
    dragState: WidgetDragState,
    cellPositions: Map<Int, Offset>,
    cellSize: IntSize,
    gridAreaOffset: Offset,
    gridColumns: Int,
    gridRows: Int,
    gridCells: List<HomeGridCell>,
    onDrag: (Offset) -> Unit,
    onDragEnd: (PlacedWidget, Int, Int) -> Unit,
    onDragCancel: () -> Unit
) {
    // Nothing is drawn and no input is captured while no widget is being dragged or the cell size
    // is still unknown.
    val widget = dragState.draggedWidget ?: return
    if (cellSize.width <= 0 || cellSize.height <= 0) return

    val density = LocalDensity.current
    val pixelWidth = widget.spanColumns * cellSize.width
    val pixelHeight = widget.spanRows * cellSize.height

    // Calculate widget position in overlay coordinates (relative to grid area)
    val currentPosition = dragState.startPosition + dragState.dragOffset
    // The drag position is the widget's center in the same space as startPosition. Subtracting
    // gridAreaOffset moves it into this overlay's coordinates.
    val widgetCenterX = currentPosition.x - gridAreaOffset.x
    val widgetCenterY = currentPosition.y - gridAreaOffset.y
    // Half the pixel size is subtracted so the preview box is centered under the finger.
    val widgetX = widgetCenterX - pixelWidth / 2f
    val widgetY = widgetCenterY - pixelHeight / 2f

    // Full-screen overlay to capture drag events even when finger moves outside grid
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(widget.appWidgetId) {
                // The gesture coroutine is keyed on appWidgetId, so it starts over only when a
                // different widget is dragged.
                awaitPointerEventScope {
                    var isDragging = false
                    var totalDrag = Offset.Zero

                    while (true) {
                        // The Initial pass sees events before the content below does, and
                        // consuming them keeps the grid underneath from reacting during the drag.
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        val changes = event.changes

                        // The first press only arms the loop. Movement is reported from the next
                        // event on, so the press position itself never produces a delta.
                        if (!isDragging && changes.any { it.pressed }) {
                            // First touch detected - start tracking
                            isDragging = true
                            changes.forEach { it.consume() }
                        } else if (isDragging && changes.any { it.pressed }) {
                            // Dragging in progress - accumulate delta
                            for (change in changes) {
                                if (change.pressed) {
                                    // Only pressed pointers add to the drag, and each nonzero
                                    // per-event delta goes straight to onDrag.
                                    val dragAmount = change.positionChange()
                                    if (dragAmount != Offset.Zero) {
                                        totalDrag += dragAmount
                                        onDrag(dragAmount)
                                    }
                                    change.consume()
                                }
                            }
                        } else if (isDragging) {
                            // Finger lifted - end drag
                            // Calculate drop target based on widget's center position
                            val widgetCenterPos = dragState.startPosition + dragState.dragOffset
                            // The top-left cell is derived from the widget's center and span, and
                            // this target is then checked for occupancy.
                            val dropTarget = calculateWidgetDropTargetFromCenter(
                                centerPosition = widgetCenterPos,
                                cellPositions = cellPositions,
                                cellSize = cellSize,
                                gridColumns = gridColumns,
                                gridRows = gridRows,
                                colSpan = widget.spanColumns,
                                rowSpan = widget.spanRows
                            )

                            // The drop center is passed without subtracting gridAreaOffset, so
                            // cellPositions must use the same coordinates as startPosition. A null
                            // target, for example when cell 0 is missing, cancels the move.
                            if (dropTarget != null) {
                                val (col, row) = dropTarget
                                // Even a clamped, in-range target is cancelled when any covered
                                // cell holds an app, a folder or another widget.
                                if (canPlaceWidgetAt(widget, col, row, gridColumns, gridRows, gridCells)) {
                                    onDragEnd(widget, col, row)
                                } else {
                                    onDragCancel()
                                }
                            } else {
                                onDragCancel()
                            }

                            changes.forEach { it.consume() }
                            isDragging = false
                            totalDrag = Offset.Zero
                            // Leaving the loop ends this gesture block, so later touches are not
                            // handled until the key changes and the block restarts.
                            break
                        }
                    }
                }
            }
    ) {
        // The visible drag preview (no pointer input - overlay handles it)
        Box(
            modifier = Modifier
                .offset { IntOffset(widgetX.toInt(), widgetY.toInt()) }
                .size(
                    width = with(density) { pixelWidth.toDp() },
                    height = with(density) { pixelHeight.toDp() }
                )
                .graphicsLayer {
                    // The preview is drawn at 80% opacity, scaled up 5% and given a shadow. The
                    // offset and size above are not affected by the scaling.
                    alpha = 0.8f
                    scaleX = 1.05f
                    scaleY = 1.05f
                    shadowElevation = 16f
                }
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White.copy(alpha = 0.1f))
                .border(2.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Show move icon
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The preview shows only a move icon and a hint, not the widget's own content.
                Icon(
                    imageVector = Icons.Outlined.OpenWith,
                    contentDescription = "Moving widget",
                    modifier = Modifier.size(32.dp),
                    tint = Color.White
                )
                Text(
                    text = "Drag to move",
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Handle widget move completion
 */
fun handleWidgetMove(
    context: Context,
    widget: PlacedWidget,
    targetCol: Int,
    targetRow: Int,
    targetPage: Int = widget.page
): List<PlacedWidget> {
    // The position is written first and the list is reloaded afterward, so the returned widgets
    // can reflect the update. If no page is passed, the widget stays on its current page.
    WidgetManager.updateWidgetPosition(context, widget.appWidgetId, targetCol, targetRow, targetPage)
    return WidgetManager.loadPlacedWidgets(context)
}
