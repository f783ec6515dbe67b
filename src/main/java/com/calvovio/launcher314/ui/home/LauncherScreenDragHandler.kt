/*
 * Turns touch input on one home-screen app icon into a tap that launches the app, a long press
 * that opens a context menu, or a drag that moves the icon and saves its new place. handlePress
 * decides which of these a gesture is, then hands the same pointer to dragLoop. dragLoop tracks
 * movement, keeps the drag offsets and edit bounds current through updateEditBounds, and calls
 * commitDragEnd when a drag is released. All results go out through the Compose state holders
 * passed to the constructor, which the icon's UI shares, so the class holds nothing else between
 * gestures. While one icon is being edited, gestures on every other icon are blocked.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.launchApp
import com.calvovio.launcher314.helpers.HapticFeedbackController
import kotlin.math.sqrt

/**
 * Mixes live State readers, read at event time, with plain values fixed at construction. The plain
 * inEditMode is what updateEditBounds receives, while the choice between an edit-mode drag and a
 * long press reads inEditModeState on each press.
 */
internal class LauncherScreenDragHandler(
    private val editingPackageNameState: State<String?>,
    private val homeApp: HomeScreenApp,
    private val inEditModeState: State<Boolean>,
    private val touchSlop: Float,
    private val context: Context,
    private val detachedHaptic: HapticFeedbackController,
    private val isFingerDown: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val inEditMode: Boolean,
    private val editScale: Float,
    private val iconWidthPx: Float,
    private val iconHeightPx: Float,
    private val labelOffsetPx: Float,
    private val cappedLabelWidth: Float,
    private val boundsPaddingPx: Float,
    private val activeResizeMultiplierX: MutableState<Float>,
    private val activeResizeMultiplierY: MutableState<Float>,
    private val storedScaleX: State<Float>,
    private val storedScaleY: State<Float>,
    private val activeResizeShift: MutableState<Offset>,
    private val posY: State<Float>,
    private val dragOffsetY: MutableState<Float>,
    private val cellSize: MutableState<IntSize>,
    private val posX: State<Float>,
    private val dragOffsetX: MutableState<Float>,
    private val activeEditBounds: MutableState<Rect?>,
    private val activeEditIconCenter: MutableState<Offset?>,
    private val appCustomizations: MutableState<AppCustomizations>,
    private val showContextMenu: MutableState<Boolean>,
    private val flashOverlay: MutableState<Boolean>,
    private val editingPackageName: MutableState<String?>,
) {
    // Lets callers run the handler as handler() inside an AwaitPointerEventScope. Each call
    // handles a single press, from the first down until it ends.
    suspend operator fun AwaitPointerEventScope.invoke() {
        handlePress()
    }

    // A press that is blocked does nothing. In edit mode a drag starts straight from the down.
    // Otherwise, lifting before the long-press timeout launches the app, and holding opens the
    // menu and can go on into a drag.
    private suspend fun AwaitPointerEventScope.handlePress() {
        val down = awaitFirstDown()
        // A null name means nothing is being edited. If the name matches this icon's package, this
        // icon is the one being edited, so its own gestures go through.
        if (editingPackageNameState.value != null && editingPackageNameState.value != homeApp.packageName) {
            // Another icon is being edited: swallow this gesture until every pointer is lifted.
            while (true) {
                val event = awaitPointerEvent()
                // This loop consumes nothing; it only waits until no pointer is pressed.
                if (event.changes.none { it.pressed }) break
            }
            return
        }

        val startPos = down.position
        isFingerDown.value = true

        // Reading the live state means a switch into edit mode takes effect from the next press.
        if (inEditModeState.value) {
            down.consume()
            dragLoop(down.id, startPos, isLongPress = false)
            return
        }

        val pointerId = down.id
        // Returns null if the pointer lifts or the gesture is cancelled before the timeout.
        // Otherwise it returns the change at the moment the hold is recognised.
        val longPressChange = awaitLongPressOrCancellation(pointerId)
        if (longPressChange == null) {
            isFingerDown.value = false
            // currentEvent is the event that ended the wait. Only a real lift of this pointer
            // counts as a tap, so a cancellation where the pointer is still pressed does not
            // launch.
            val upEvent = currentEvent.changes.firstOrNull { it.id == pointerId }
            if (upEvent != null && !upEvent.pressed) {
                launchApp(context, homeApp.packageName, homeApp.userSerial)
            }
            return
        }

        // Menu and overlay appear as soon as the hold is recognised, before any movement. The menu
        // is hidden again if the finger then moves past touchSlop.
        showContextMenu.value = true
        flashOverlay.value = true
        detachedHaptic.performLongPress()
        // startPos is the original down position, so movement made during the hold counts toward
        // the slop.
        dragLoop(pointerId, startPos, isLongPress = true)
    }

    private suspend fun AwaitPointerEventScope.dragLoop(
        pointerId: PointerId,
        startPos: Offset,
        isLongPress: Boolean,
    ) {
        // Per-gesture flag, separate from the shared isDragging. Once set to true it stays true
        // until the pointer lifts.
        var isDraggingNow = false
        try {
            while (true) {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == pointerId }
                // The tracked pointer is absent from this event, so the gesture ends here.
                if (change == null) {
                    break
                } else if (!change.pressed) {
                    isFingerDown.value = false
                    when {
                        // After a long press, lifting without dragging leaves the release
                        // unconsumed and the menu open. Lifting after a drag saves the position
                        // and marks this icon as the one being edited, which blocks other icons.
                        isLongPress -> {
                            if (isDraggingNow) {
                                isDragging.value = false
                                commitDragEnd(
                                    homeApp = homeApp,
                                    context = context,
                                    editScale = editScale,
                                    iconWidthPx = iconWidthPx,
                                    iconHeightPx = iconHeightPx,
                                    labelOffsetPx = labelOffsetPx,
                                    cappedLabelWidth = cappedLabelWidth,
                                    boundsPaddingPx = boundsPaddingPx,
                                    posX = posX,
                                    dragOffsetX = dragOffsetX,
                                    posY = posY,
                                    dragOffsetY = dragOffsetY,
                                    appCustomizations = appCustomizations,
                                    cellSize = cellSize,
                                    activeEditBounds = activeEditBounds,
                                    activeEditIconCenter = activeEditIconCenter,
                                )
                                editingPackageName.value = homeApp.packageName
                                change.consume()
                            }
                        }
                        // Edit-mode drag: the position is saved but editingPackageName is left
                        // unchanged.
                        isDraggingNow -> {
                            isDragging.value = false
                            commitDragEnd(
                                homeApp = homeApp,
                                context = context,
                                editScale = editScale,
                                iconWidthPx = iconWidthPx,
                                iconHeightPx = iconHeightPx,
                                labelOffsetPx = labelOffsetPx,
                                cappedLabelWidth = cappedLabelWidth,
                                boundsPaddingPx = boundsPaddingPx,
                                posX = posX,
                                dragOffsetX = dragOffsetX,
                                posY = posY,
                                dragOffsetY = dragOffsetY,
                                appCustomizations = appCustomizations,
                                cellSize = cellSize,
                                activeEditBounds = activeEditBounds,
                                activeEditIconCenter = activeEditIconCenter,
                            )
                            change.consume()
                        }
                        else -> change.consume()
                    }
                    break
                } else {
                    // Distance is measured from the down position, not from the previous event.
                    // With touchSlop 8, dx 6 and dy 8 give dist 10, which starts a drag; dx 3 and
                    // dy 4 give 5, which does not.
                    val dx = change.position.x - startPos.x
                    val dy = change.position.y - startPos.y
                    val dist = sqrt(dx * dx + dy * dy)
                    // One-time switch into dragging. updateEditBounds runs here with the offsets
                    // as they were before this event's movement is added, then runs again just
                    // below.
                    if (!isDraggingNow && dist > touchSlop) {
                        if (isLongPress) showContextMenu.value = false
                        isDragging.value = true
                        updateEditBounds(
                            inEditMode = inEditMode,
                            editScale = editScale,
                            iconWidthPx = iconWidthPx,
                            iconHeightPx = iconHeightPx,
                            labelOffsetPx = labelOffsetPx,
                            cappedLabelWidth = cappedLabelWidth,
                            boundsPaddingPx = boundsPaddingPx,
                            activeResizeMultiplierX = activeResizeMultiplierX,
                            activeResizeMultiplierY = activeResizeMultiplierY,
                            storedScaleX = storedScaleX,
                            storedScaleY = storedScaleY,
                            activeResizeShift = activeResizeShift,
                            posY = posY,
                            dragOffsetY = dragOffsetY,
                            cellSize = cellSize,
                            posX = posX,
                            dragOffsetX = dragOffsetX,
                            activeEditBounds = activeEditBounds,
                            activeEditIconCenter = activeEditIconCenter,
                        )
                        isDraggingNow = true
                    }
                    // Offsets add each event's positionChange, not the total from startPos. With
                    // slop 8, moves of 5 then 5 along one axis start the drag on the second move,
                    // but only that second 5 reaches the offset.
                    if (isDraggingNow) {
                        val moved = change.positionChange()
                        dragOffsetX.value = dragOffsetX.value + moved.x
                        dragOffsetY.value = dragOffsetY.value + moved.y
                        updateEditBounds(
                            inEditMode = inEditMode,
                            editScale = editScale,
                            iconWidthPx = iconWidthPx,
                            iconHeightPx = iconHeightPx,
                            labelOffsetPx = labelOffsetPx,
                            cappedLabelWidth = cappedLabelWidth,
                            boundsPaddingPx = boundsPaddingPx,
                            activeResizeMultiplierX = activeResizeMultiplierX,
                            activeResizeMultiplierY = activeResizeMultiplierY,
                            storedScaleX = storedScaleX,
                            storedScaleY = storedScaleY,
                            activeResizeShift = activeResizeShift,
                            posY = posY,
                            dragOffsetY = dragOffsetY,
                            cellSize = cellSize,
                            posX = posX,
                            dragOffsetX = dragOffsetX,
                            activeEditBounds = activeEditBounds,
                            activeEditIconCenter = activeEditIconCenter,
                        )
                    }
                    // During a long press, moves below the slop stay unconsumed so other handlers
                    // can still react. In edit mode, or once dragging, every move is consumed.
                    if (!isLongPress || isDraggingNow) {
                        change.consume()
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including coroutine cancellation, ends the gesture. Finger and drag
            // flags and both offsets are reset, and the throwable is passed on to the caller.
            resetDrag()
            throw e
        }
    }

    // Clears only the finger and drag flags and both offsets. The menu, overlay, editing name and
    // edit bounds are left as they are.
    private fun resetDrag() {
        isFingerDown.value = false
        isDragging.value = false
        dragOffsetX.value = 0f
        dragOffsetY.value = 0f
    }
}
