/*
 * Handles one touch gesture on a folder cell per call, from the first down to the release. A long
 * press on an app opens the context menu and then enters an event loop; moving past the slop turns
 * the press into a drag. The drag lives in MutableState holders and the FolderReorderPreview
 * object, which all cells share, so only the handler whose cellIdx matches draggedCellIdx moves or
 * commits the drag. On release the handler either hands the drag to the drawer callbacks or
 * launches a fold, reorder or return animation in folderScope. Without a long press, a lift close
 * to the down point launches the app or opens the sub-folder.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.launchApp
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.ui.home.FolderReorderPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.sqrt

/**
 * Pointer-input body for a single cell in the folder open view. A tap launches
 * the cell's app or opens its sub-folder; a long press shows the context menu,
 * and moving past the touch slop afterwards drags the app to reorder it, fold it
 * into another app, or escape it to the drawer above the header.
 */
suspend fun AwaitPointerEventScope.folderCellPointerInput(
    cellIdx: Int,
    hapticFeedback: HapticFeedbackController,
    touchSlop: Float,
    cellPositions: SnapshotStateMap<Int, Offset>,
    density: Density,
    folderCreateRadiusPx: Float,
    folderScope: CoroutineScope,
    cellSubFolder: AppFolder?,
    context: Context,
    onOpenSubFolder: (AppFolder) -> Unit,
    isFingerDown: MutableState<Boolean>,
    folderCellMap: MutableState<Map<Int, String>>,
    allApps: List<AppInfo>,
    draggedPkg: MutableState<String?>,
    flashOverlay: MutableState<Boolean>,
    contextMenuCellIdx: MutableState<Int?>,
    draggedCellIdx: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    dragOriginalCellPos: MutableState<Offset?>,
    escapedToDrawer: MutableState<Boolean>,
    cellSize: MutableState<IntSize>,
    onEscapeDragMove: State<(Offset) -> Unit>,
    headerBottomY: MutableState<Float>,
    hoveredCell: MutableState<Int?>,
    folderCreateTargetCell: MutableState<Int?>,
    dragOverHeader: MutableState<Boolean>,
    onEscapeToDrawer: State<(AppInfo, Offset) -> Unit>,
    onEscapeDragEnd: State<() -> Unit>,
    isDropAnimating: MutableState<Boolean>,
    dropStartOffset: MutableState<Offset>,
    dropTargetOffset: MutableState<Offset>,
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    folders: List<AppFolder>,
    onCreateSubFolder: (String, String) -> Unit,
    onMoveToFolder: (String, AppFolder) -> Unit,
    onReorderApps: (List<String>) -> Unit
) {
    // requireUnconsumed = false lets this handler start even when another pointer modifier has
    // already consumed the down.
    val down = awaitFirstDown(requireUnconsumed = false)
    val downPos = down.position
    // size is this pointer-input node's size, so a down outside the cell's own bounds ends the
    // call before any shared state is touched; for example, a down at x = -1 returns here.
    if (downPos.x < 0 || downPos.x > size.width || downPos.y < 0 || downPos.y > size.height) return
    // Marked as down until the gesture on this cell has been handled
    setIsFingerDown(isFingerDown, true)
    // Null means the pointer was lifted or the wait was cancelled before the long-press timeout,
    // and that sends the gesture to the tap branch below.
    val longPressResult = awaitLongPressOrCancellation(down.id)
    val cellPkg = folderCellMap.value[cellIdx]
    // cellApp is null when the cell has no package or its package is not in allApps. Such cells
    // can only reach the sub-folder branch or do nothing.
    val cellApp = cellPkg?.let { pkg -> allApps.firstOrNull { it.packageName == pkg } }

    if (longPressResult != null) {
        // A non-null draggedPkg means a drag or drop animation from some cell is still active, so
        // a new long press is ignored.
        if ((cellApp != null) && draggedPkg.value == null) {
            // Long press on app → context menu; moving past the slop starts a drag
            hapticFeedback.performLongPress()
            setFlashOverlay(flashOverlay, true)
            setContextMenuCellIdx(contextMenuCellIdx, cellIdx)
            val pkg = cellApp.packageName
            var currentPos = longPressResult.position
            var isDragging = false
            try {
                while (true) {
                    val event = awaitPointerEvent()
                    // Only the first pointer change is followed. An event with no changes ends the
                    // loop as if the finger had lifted.
                    val change = event.changes.firstOrNull() ?: break
                    // A release without passing the slop only breaks out of the loop, so the
                    // context menu opened above stays set.
                    if (!change.pressed) {
                        // Finger up — only process if we were actually dragging
                        if (isDragging && getDraggedCellIdx(draggedCellIdx) == cellIdx) {
                            // An escaped drag belongs to the drawer, so every folder-side drag
                            // field is cleared and onEscapeDragEnd finishes the drop there.
                            if (getEscapedToDrawer(escapedToDrawer)) {
                                // Escaped: cancel any escape-state
                                // and fire the drawer-end callback.
                                setEscapedToDrawer(escapedToDrawer, false)
                                setDraggedPkg(draggedPkg, null)
                                setDraggedCellIdx(draggedCellIdx, null)
                                setDragOffset(dragOffset, Offset.Zero)
                                setDragOriginalCellPos(dragOriginalCellPos, null)
                                setHoveredCell(hoveredCell, null)
                                setFolderCreateTargetCell(folderCreateTargetCell, null)
                                FolderReorderPreview.active = false
                                getCurrentOnEscapeDragEnd(onEscapeDragEnd)()
                            } else {
                            // These values are read before the branches below clear hoveredCell
                            // and folderCreateTargetCell, so those writes cannot change which
                            // branch runs.
                            val pkg = getDraggedPkg(draggedPkg)
                            val hover = getHoveredCell(hoveredCell)
                            val origin = getDragOriginalCellPos(dragOriginalCellPos)
                            val createTarget = getFolderCreateTargetCell(folderCreateTargetCell)
                            val createTargetPkg = createTarget?.let { getFolderCellMap(folderCellMap)[it] }

                            // Folding is checked before reordering. The isDropAnimating guard
                            // stops a second drop from starting while an earlier animation still
                            // runs.
                            if (createTarget != null && createTargetPkg != null
                                && getDraggedCellIdx(draggedCellIdx) != null
                                && pkg != null
                                && origin != null
                                && !getIsDropAnimating(isDropAnimating)
                            ) {
                                // Hovered over a cell with an app — animate fold into folder
                                val targetPos = cellPositions[createTarget]
                                // Offsets are relative to the dragged cell's original slot, and
                                // the animation runs from the current offset to the target. For
                                // example, origin (100,200) and target cell at (300,200) give
                                // dropTargetOffset (200,0). An unknown target position animates
                                // back to Zero.
                                setDropStartOffset(dropStartOffset, getDragOffset(dragOffset))
                                setDropTargetOffset(dropTargetOffset,
                                    if (targetPos != null) Offset(targetPos.x - origin.x, targetPos.y - origin.y)
                                    else Offset.Zero
                                )
                                setIsDropAnimating(isDropAnimating, true)
                                setHoveredCell(hoveredCell, null); setFolderCreateTargetCell(folderCreateTargetCell, null)
                                FolderReorderPreview.foldingDrop = true
                                // The commit is launched in folderScope rather than awaited here,
                                // so this handler can reach the break and return while the
                                // animation and the folder creation or move finish.
                                folderScope.launch {
                                    commitFolderDrop(
                                        dropAnimProgress, createTargetPkg, folders,
                                        onCreateSubFolder, pkg, onMoveToFolder, draggedPkg, draggedCellIdx,
                                        dragOffset, dragOriginalCellPos, isDropAnimating
                                    )
                                }
                            } else {
                                // Reordering needs a hover cell different from the starting cell.
                                // Dropping over its own slot takes the return-to-origin branch
                                // instead.
                                val dragFrom = getDraggedCellIdx(draggedCellIdx)
                                if (dragFrom != null && hover != null && dragFrom != hover && pkg != null && origin != null && !getIsDropAnimating(isDropAnimating)) {
                                    // Reorder — animate to target cell
                                    val targetPos = cellPositions[hover]
                                    val targetOffset = if (targetPos != null) Offset(
                                        targetPos.x - origin.x,
                                        targetPos.y - origin.y
                                    ) else Offset.Zero
                                    setDropStartOffset(dropStartOffset, getDragOffset(dragOffset))
                                    setDropTargetOffset(dropTargetOffset, targetOffset)
                                    setIsDropAnimating(isDropAnimating, true)
                                    setHoveredCell(hoveredCell, null)
                                    folderScope.launch {
                                        commitFolderReorder(
                                            dropAnimProgress, dragFrom, hover, pkg, folderCellMap,
                                            onReorderApps, draggedPkg, draggedCellIdx, dragOffset,
                                            dragOriginalCellPos, isDropAnimating
                                        )
                                    }
                                } else if (origin != null && !getIsDropAnimating(isDropAnimating)) {
                                    // No move — smoothly animate back to origin
                                    setDropStartOffset(dropStartOffset, getDragOffset(dragOffset))
                                    // A Zero target ends the animation at the cell's original
                                    // slot, and hoverIdx -1 removes the preview's hover.
                                    setDropTargetOffset(dropTargetOffset, Offset.Zero)
                                    setIsDropAnimating(isDropAnimating, true)
                                    setHoveredCell(hoveredCell, null)
                                    FolderReorderPreview.hoverIdx = -1
                                    folderScope.launch {
                                        animateReturn(
                                            dropAnimProgress, draggedPkg, draggedCellIdx,
                                            dragOffset, dragOriginalCellPos, isDropAnimating
                                        )
                                    }
                                } else {
                                    // Used when origin is unknown or a drop is already animating.
                                    // All drag state is cleared at once with no animation, and the
                                    // preview is deactivated.
                                    setDraggedPkg(draggedPkg, null); setDraggedCellIdx(draggedCellIdx, null); setDragOffset(dragOffset, Offset.Zero); setDragOriginalCellPos(dragOriginalCellPos, null); setHoveredCell(hoveredCell, null); setFolderCreateTargetCell(folderCreateTargetCell, null); setDragOverHeader(dragOverHeader, false); FolderReorderPreview.active = false
                                }
                            }
                            }
                        }
                        // Every release ends the loop, whether or not a drag ran. The finally
                        // block then clears isFingerDown.
                        break
                    }
                    // Distance is measured from the original down point, not from the long-press
                    // position. With slop 8px, a down at (0,0) that moves to (6,6) gives 8.49 and
                    // starts the drag.
                    val dx = change.position.x - downPos.x
                    val dy = change.position.y - downPos.y
                    if (sqrt(dx * dx + dy * dy) > touchSlop && !isDragging) {
                        isDragging = true
                        // Starting a drag closes the context menu that the long press opened.
                        setContextMenuCellIdx(contextMenuCellIdx, null)
                        setDraggedPkg(draggedPkg, pkg)
                        setDraggedCellIdx(draggedCellIdx, cellIdx)
                        setDragOffset(dragOffset, Offset.Zero)
                        // The original position can be null if this cell's position was never
                        // recorded. A release then falls to the immediate reset branch.
                        setDragOriginalCellPos(dragOriginalCellPos, cellPositions[cellIdx])
                        // Publish the drag to the FolderReorderPreview singleton
                        FolderReorderPreview.let { preview ->
                            preview.fromIdx = cellIdx
                            preview.draggedPkg = pkg
                            preview.cellMap = getFolderCellMap(folderCellMap)
                            // toMap() copies the positions at drag start, so later changes to
                            // cellPositions do not reach the preview during this drag.
                            preview.positions = cellPositions.toMap()
                            preview.hoverIdx = -1
                            preview.pendingHover = -1
                            preview.active = true
                        }
                        // Resetting currentPos here makes the first drag delta zero, so the
                        // distance moved before passing the slop is not added to dragOffset.
                        currentPos = change.position
                    }
                    if (isDragging) {
                        // Only track if OUR cell is being dragged
                        if (getDraggedCellIdx(draggedCellIdx) != cellIdx) continue
                        val newPos = change.position
                        val delta = newPos - currentPos
                        // Consuming marks the change as handled, so handlers that check
                        // consumption ignore this movement.
                        change.consume()
                        if (getEscapedToDrawer(escapedToDrawer)) {
                            // Already escaped — just update drawer position
                            val origin = cellPositions[cellIdx]
                            if (origin != null) {
                                // The absolute centre is the cell origin plus half the cell size
                                // plus the offset including this delta. For example, origin
                                // (40,500), size 80x100, offset (10,-300) and delta (0,-5) give
                                // (90,245).
                                val absX = origin.x + getCellSize(cellSize).width / 2f + getDragOffset(dragOffset).x + delta.x
                                val absY = origin.y + getCellSize(cellSize).height / 2f + getDragOffset(dragOffset).y + delta.y
                                setDragOffset(dragOffset, getDragOffset(dragOffset) + delta)
                                getCurrentOnEscapeDragMove(onEscapeDragMove)(Offset(absX, absY))
                            }
                        } else {
                            // The offset is updated before hit testing, so the centre below
                            // already includes this event.
                            setDragOffset(dragOffset, getDragOffset(dragOffset) + delta)
                            // Check if finger left the folder header area → escape
                            val cellOrigin = cellPositions[cellIdx]
                            // Hit testing is skipped until cellSize has a measured width, so no
                            // zero-size cell rectangles are tested.
                            if (cellOrigin != null && getCellSize(cellSize).width > 0) {
                                val absX = cellOrigin.x + getCellSize(cellSize).width / 2f + getDragOffset(dragOffset).x
                                val absY = cellOrigin.y + getCellSize(cellSize).height / 2f + getDragOffset(dragOffset).y
                                // Escape is triggered by the dragged cell's centre, not the
                                // finger, rising above headerBottomY. Nothing in the loop resets
                                // escapedToDrawer, so from then on only the branch above runs.
                                if (absY < getHeaderBottomY(headerBottomY)) {
                                    setEscapedToDrawer(escapedToDrawer, true)
                                    setHoveredCell(hoveredCell, null); setFolderCreateTargetCell(folderCreateTargetCell, null); setDragOverHeader(dragOverHeader, false)
                                    FolderReorderPreview.active = false
                                    getCurrentOnEscapeToDrawer(onEscapeToDrawer)(cellApp, Offset(absX, absY))
                                } else {
                                    val cw = getCellSize(cellSize).width; val ch = getCellSize(cellSize).height
                                    // The rectangles are half-open, so a point on an edge two
                                    // cells share belongs to only one of them. The dragged cell's
                                    // own slot can match too, and find returns the first match in
                                    // the map's iteration order.
                                    val target = cellPositions.entries.find { (_, pos) -> absX >= pos.x && absX < pos.x + cw && absY >= pos.y && absY < pos.y + ch }?.key
                                    // Refined folder creation: require finger within folderCreateRadius of cell center
                                    // Apply hysteresis buffer when already targeting a cell to prevent flickering
                                    val newCreateTarget = if (target != null && target != getDraggedCellIdx(draggedCellIdx) && getFolderCellMap(folderCellMap)[target] != null) {
                                        val cellPos = cellPositions[target]
                                        if (cellPos != null) {
                                            val cellCenterX = cellPos.x + cw / 2f
                                            // The centre is raised by 10dp converted to pixels; at
                                            // density 3 that is 30px.
                                            val cellCenterY = cellPos.y + ch / 2f - with(density) { 10.dp.toPx() } // shift up ~10dp
                                            val distToCenter = (Offset(absX, absY) - Offset(cellCenterX, cellCenterY)).getDistance()
                                            val isCurrentTarget = getFolderCreateTargetCell(folderCreateTargetCell) == target
                                            // Once a cell is the target, its radius grows. For
                                            // example, 40px becomes about 58.2px, so a finger 50px
                                            // away keeps a target it could not have acquired.
                                            val effectiveRadius = if (isCurrentTarget) folderCreateRadiusPx * 1.4545455f else folderCreateRadiusPx
                                            if (distToCenter < effectiveRadius) target else null
                                        } else null
                                    } else null
                                    setFolderCreateTargetCell(folderCreateTargetCell, newCreateTarget)
                                    // Don't highlight reorder target when folder creation target is active
                                    setHoveredCell(hoveredCell, if (newCreateTarget != null) null else target)
                                    // Feed the hover to the singleton preview
                                    FolderReorderPreview.updateHover(getHoveredCell(hoveredCell))
                                }
                            }
                        }
                        currentPos = newPos
                    }
                }
            } catch (e: Exception) {
                FolderReorderPreview.active = false
                // Cancelled — reset escape, the drag state, and the singleton
                setFolderCreateTargetCell(folderCreateTargetCell, null)
                // If the drag had escaped, the drawer still receives its end callback, so its own
                // drag does not stay open.
                if (getEscapedToDrawer(escapedToDrawer)) {
                    setEscapedToDrawer(escapedToDrawer, false)
                    getCurrentOnEscapeDragEnd(onEscapeDragEnd)()
                }
                // As on release, only the cell that owns the drag clears the shared drag fields.
                if (isDragging && getDraggedCellIdx(draggedCellIdx) == cellIdx) {
                    setDraggedPkg(draggedPkg, null); setDraggedCellIdx(draggedCellIdx, null); setDragOffset(dragOffset, Offset.Zero); setDragOriginalCellPos(dragOriginalCellPos, null); setHoveredCell(hoveredCell, null); setDragOverHeader(dragOverHeader, false)
                }
                throw e
            } finally {
                // This runs on every exit from the loop, whether by break, a missing change or a
                // rethrown exception.
                setIsFingerDown(isFingerDown, false)
            }
        } else if (cellSubFolder != null && draggedPkg.value == null) {
            // Long press on a sub-folder cell — vibrate, flash and show
            // the context menu, without a drag.
            hapticFeedback.performLongPress()
            setFlashOverlay(flashOverlay, true)
            setContextMenuCellIdx(contextMenuCellIdx, cellIdx)
            // No event loop follows a sub-folder long press, so the finger-down flag is cleared
            // right away.
            setIsFingerDown(isFingerDown, false)
        } else {
            // This is reached for a long press on an empty cell or while another drag is active.
            // Nothing happens except clearing the flag.
            setIsFingerDown(isFingerDown, false)
        }
    } else {
        if (cellApp != null && draggedPkg.value == null) {
            // Quick tap on app — check still up
            val change = currentEvent.changes.firstOrNull()
            if (change != null && !change.pressed) {
                val dx = change.position.x - downPos.x
                val dy = change.position.y - downPos.y
                // The tolerance is twice the slop: with slop 8px, a lift within 16px of the down
                // point launches the app.
                if (sqrt(dx * dx + dy * dy) < touchSlop * 2) {
                    setFlashOverlay(flashOverlay, true)
                    // The app's userSerial is passed along with the package name.
                    launchApp(context, cellApp.packageName, cellApp.userSerial)
                }
            }
        } else if (cellSubFolder != null && draggedPkg.value == null) {
            val change = currentEvent.changes.firstOrNull()
            if (change != null && !change.pressed) {
                val dx = change.position.x - downPos.x
                val dy = change.position.y - downPos.y
                // This uses the same lift check and twice-slop tolerance as the app tap above.
                if (sqrt(dx * dx + dy * dy) < touchSlop * 2) {
                    // Sub-folder cell tap → open the sub-folder.
                    setFlashOverlay(flashOverlay, true)
                    onOpenSubFolder(cellSubFolder)
                }
            }
        }
        // The flag is cleared after every tap-path outcome, including a lift too far away or a
        // cell with neither an app nor a sub-folder.
        setIsFingerDown(isFingerDown, false)
    }
}
