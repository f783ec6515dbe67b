/*
 * Pointer handling for a home-screen icon that tells taps from drags and drives icon editing
 * through shared Compose state. A gesture becomes a drag once the finger passes touch slop.
 * Outside edit mode, that drag first selects the app, closes the context menu, flashes the screen
 * and plays a haptic. In edit mode each move writes the finger's total travel to the drag offset
 * states and refreshes the selection bounds through updateEditBounds. On release commitDragEnd
 * saves a drag as the app's detached position, while a tap in edit mode selects this app.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.setCustomization
import com.calvovio.launcher314.helpers.HapticFeedbackController

/**
 * Gesture decisions read live state at event time, such as inEditModeState.value. inEditMode and
 * the *Outer sizes are fixed when this object is built, and they are what updateEditBounds and
 * commitDragEnd receive.
 */
internal class IconPointerInput(
    private val appInfo: HomeAppInfo,
    private val density: Density,
    private val measuredLabelHeightPx: Float,
    private val measuredLabelWidthPx: Float,
    private val iconSizePercentState: MutableState<Int>,
    private val iconSizeDp: Int,
    private val gridIconTextSpacer: Dp,
    private val cellSizeState: MutableState<IntSize>,
    private val editingPackageNameState: androidx.compose.runtime.State<String?>,
    private val homeApp: HomeScreenApp,
    private val inEditModeState: androidx.compose.runtime.State<Boolean>,
    private val context: android.content.Context,
    private val detachedHaptic: HapticFeedbackController,
    private val isFingerDownState: MutableState<Boolean>,
    private val isDraggingState: MutableState<Boolean>,
    private val inEditMode: Boolean,
    private val editScaleOuter: Float,
    private val iconWidthPxOuter: Float,
    private val iconHeightPxOuter: Float,
    private val labelOffsetPxOuter: Float,
    private val cappedLabelWidthOuter: Float,
    private val boundsPaddingPxOuter: Float,
    private val activeResizeMultiplierXState: MutableState<Float>,
    private val activeResizeMultiplierYState: MutableState<Float>,
    private val storedScaleXState: androidx.compose.runtime.State<Float>,
    private val storedScaleYState: androidx.compose.runtime.State<Float>,
    private val activeResizeShiftState: MutableState<Offset>,
    private val posYState: androidx.compose.runtime.State<Float>,
    private val dragOffsetYState: MutableState<Float>,
    private val posXState: androidx.compose.runtime.State<Float>,
    private val dragOffsetXState: MutableState<Float>,
    private val activeEditBoundsState: MutableState<Rect?>,
    private val activeEditIconCenterState: MutableState<Offset?>,
    private val appCustomizationsState: MutableState<AppCustomizations>,
    private val showContextMenuState: MutableState<Boolean>,
    private val flashOverlayState: MutableState<Boolean>,
    private val editingPackageNameMutableState: MutableState<String?>
) : suspend (PointerInputScope) -> Unit {
    // awaitEachGesture handles one press-to-release sequence per pass and loops, so gestureActive
    // and isDraggingLocal start fresh for every gesture.
    override suspend fun invoke(scope: PointerInputScope) {
        // Touch slop from the view configuration is the distance in px a finger must travel before
        // a press counts as a drag.
        val touchSlop = scope.viewConfiguration.touchSlop

        // Icon size in px, scaled by the per-app icon size override
        val iconPercent = appInfo.customization?.iconSizePercent ?: iconSizePercentState.value
        val iconWidthPx = with(density) { ((iconSizeDp * iconPercent).toFloat() / iconSizePercentState.value).dp.toPx() }
        val labelHeightPx = measuredLabelHeightPx
        val labelWidthPx = measuredLabelWidthPx
        // Cap label width to cell width for bounds
        val cellWidth = cellSizeState.value.width.toFloat()
        val cappedLabelWidth = minOf(labelWidthPx, cellWidth)
        val labelOffsetPx = with(density) { gridIconTextSpacer.toPx() }
        val boundsPaddingPx = with(density) { 12.dp.toPx() }

            scope.awaitEachGesture {
                val down = awaitFirstDown()
                // Later positions are compared with this first-down point, not with the previous
                // event, so every delta is the total travel.
                val downX = down.position.x
                val downY = down.position.y
                var gestureActive = true
                var isDraggingLocal = false

                // Consuming the down marks it as handled for other pointer handlers that check
                // consumption.
                down.consume()

                // Track finger down state for edit overlay
                isFingerDownState.value = true

                while (gestureActive) {
                    val event = awaitPointerEvent()
                    // Only the pointer that started the gesture is followed; other fingers are
                    // ignored.
                    val change = event.changes.find { it.id == down.id }
                    // A missing change for that pointer is treated like a lift, and the loop only
                    // exits through this branch.
                    if (change == null || !change.pressed) {
                        // Finger up
                        if (!isDraggingLocal) {
                            // It was a tap, not a drag
                            if (inEditModeState.value) {
                                // A tap in edit mode refreshes the selection bounds and then makes
                                // this app the one being edited; outside edit mode a tap does
                                // nothing here.
                                updateEditBounds(inEditMode, editScaleOuter, iconWidthPxOuter, iconHeightPxOuter, labelOffsetPxOuter, cappedLabelWidthOuter, boundsPaddingPxOuter, activeResizeMultiplierXState, activeResizeMultiplierYState, storedScaleXState, storedScaleYState, activeResizeShiftState, posYState, dragOffsetYState, cellSizeState, posXState, dragOffsetXState, activeEditBoundsState, activeEditIconCenterState)
                                LauncherScreenLambdas.writeEditingPackageName(
                                    editingPackageNameMutableState,
                                    null
                                )
                                LauncherScreenLambdas.writeEditingPackageName(
                                    editingPackageNameMutableState,
                                    homeApp.packageName
                                )
                            }
                        } else {
                            // Drag ended, save the new position
                            if (inEditModeState.value) {
                                // Only a drag released in edit mode is committed to the saved
                                // position.
                                commitDragEnd(homeApp, context, editScaleOuter, iconWidthPxOuter, iconHeightPxOuter, labelOffsetPxOuter, cappedLabelWidthOuter, boundsPaddingPxOuter, posXState, dragOffsetXState, posYState, dragOffsetYState, appCustomizationsState, cellSizeState, activeEditBoundsState, activeEditIconCenterState)
                                // Don't clear editingPackageName - keep selection box visible
                            }
                        }
                        // These flags are cleared on every release, whether tap or drag, in or out
                        // of edit mode.
                        isFingerDownState.value = false
                        isDraggingState.value = false
                        gestureActive = false
                    } else {
                        val deltaX = change.position.x - downX
                        val deltaY = change.position.y - downY
                        // Example: a down at (100, 200) moved to (130, 240) gives deltas 30 and 40
                        // and a distance of 50 px, which starts a drag if touch slop is below 50.
                        val distance = kotlin.math.sqrt(deltaX * deltaX + deltaY * deltaY)

                        // Start drag if moved beyond touch slop (entire icon is draggable)
                        if (!isDraggingLocal && distance > touchSlop) {
                            isDraggingLocal = true
                            isDraggingState.value = true

                            // If not in edit mode, enter edit mode
                            if (!inEditModeState.value) {
                                // Immediately enter edit mode
                                LauncherScreenLambdas.writeEditingPackageName(
                                    editingPackageNameMutableState,
                                    homeApp.packageName
                                )
                                // Entering edit mode by dragging closes any open context menu
                                // before the flash and haptic.
                                showContextMenuState.value = false

                                // Flash the screen
                                flashOverlayState.value = true

                                // Haptic feedback on entering edit mode
                                gestureHaptic(context, detachedHaptic)
                            }

                            // Update bounds for context menu positioning
                            updateEditBounds(inEditMode, editScaleOuter, iconWidthPxOuter, iconHeightPxOuter, labelOffsetPxOuter, cappedLabelWidthOuter, boundsPaddingPxOuter, activeResizeMultiplierXState, activeResizeMultiplierYState, storedScaleXState, storedScaleYState, activeResizeShiftState, posYState, dragOffsetYState, cellSizeState, posXState, dragOffsetXState, activeEditBoundsState, activeEditIconCenterState)
                        }

                        // Update drag position if dragging
                        if (isDraggingLocal && inEditModeState.value) {
                        // Moves are consumed only once a drag is under way in edit mode, so before
                        // slop is passed, or outside edit mode, other handlers still see them.
                        change.consume()
                        // The offset is the total travel from the down point, 30 and 40 in the
                        // earlier example. It stays separate from the stored position until
                        // commitDragEnd adds the two together.
                        LauncherScreenLambdas.writeDragOffsetX(dragOffsetXState, change.position.x - downX)
                        LauncherScreenLambdas.writeDragOffsetY(dragOffsetYState, change.position.y - downY)

                        // Update bounds live so selection box follows finger
                        updateEditBounds(inEditMode, editScaleOuter, iconWidthPxOuter, iconHeightPxOuter, labelOffsetPxOuter, cappedLabelWidthOuter, boundsPaddingPxOuter, activeResizeMultiplierXState, activeResizeMultiplierYState, storedScaleXState, storedScaleYState, activeResizeShiftState, posYState, dragOffsetYState, cellSizeState, posXState, dragOffsetXState, activeEditBoundsState, activeEditIconCenterState)
                        }
                    }
                }
            }
    }
}

/**
 * Recomputes the selection rectangle and icon center through computeEditBoundsAndCenter and stores
 * the pair's first and second values in the two active edit states. It is called on a tap in edit
 * mode, at drag start and on each drag move.
 */
internal fun updateEditBounds(inEditMode: Boolean, editScale: Float, iconWidthPx: Float, iconHeightPx: Float, labelOffsetPx: Float, cappedLabelWidth: Float, boundsPaddingPx: Float, activeResizeMultiplierX: MutableState<Float>, activeResizeMultiplierY: MutableState<Float>, storedScaleX: androidx.compose.runtime.State<Float>, storedScaleY: androidx.compose.runtime.State<Float>, activeResizeShift: MutableState<Offset>, posY: androidx.compose.runtime.State<Float>, dragOffsetY: MutableState<Float>, cellSize: MutableState<IntSize>, posX: androidx.compose.runtime.State<Float>, dragOffsetX: MutableState<Float>, activeEditBounds: MutableState<Rect?>, activeEditIconCenter: MutableState<Offset?>) {
    val boundsAndCenter = LauncherScreenLambdas.computeEditBoundsAndCenter(inEditMode, editScale, iconWidthPx, iconHeightPx, labelOffsetPx, cappedLabelWidth, boundsPaddingPx, activeResizeMultiplierX, activeResizeMultiplierY, storedScaleX, storedScaleY, activeResizeShift, posY, dragOffsetY, cellSize, posX, dragOffsetX)
    LauncherScreenLambdas.writeActiveEditBounds(activeEditBounds, boundsAndCenter.first)
    LauncherScreenLambdas.writeActiveEditIconCenter(activeEditIconCenter, boundsAndCenter.second)
}

/**
 * Folds a finished drag into the app's saved customization. It then writes selection bounds for
 * the new resting place, computed here from the detached scale rather than through
 * computeEditBoundsAndCenter.
 */
internal fun commitDragEnd(homeApp: HomeScreenApp, context: android.content.Context, editScale: Float, iconWidthPx: Float, iconHeightPx: Float, labelOffsetPx: Float, cappedLabelWidth: Float, boundsPaddingPx: Float, posX: androidx.compose.runtime.State<Float>, dragOffsetX: MutableState<Float>, posY: androidx.compose.runtime.State<Float>, dragOffsetY: MutableState<Float>, appCustomizations: MutableState<AppCustomizations>, cellSize: MutableState<IntSize>, activeEditBounds: MutableState<Rect?>, activeEditIconCenter: MutableState<Offset?>) {
    // Position is stored value plus drag offset, read before the offsets are zeroed; reading after
    // the reset would lose the drag.
    val currentX = LauncherScreenLambdas.readPosX(posX) + LauncherScreenLambdas.readDragOffsetX(dragOffsetX)
    val currentY = LauncherScreenLambdas.readPosY(posY) + LauncherScreenLambdas.readDragOffsetY(dragOffsetY)

    // Reset drag offsets
    LauncherScreenLambdas.writeDragOffsetX(dragOffsetX, 0f)
    LauncherScreenLambdas.writeDragOffsetY(dragOffsetY, 0f)

    // Save position
    val oldCustomization = LauncherScreenLambdas.readAppCustomizations(appCustomizations).customizations[homeApp.packageName]
    // An app with no entry starts from a default AppCustomization; only detachedX and detachedY
    // change, and other fields such as the detached scales carry over.
    val updatedCustomization = (oldCustomization ?: AppCustomization()).copy(detachedX = currentX, detachedY = currentY)
    // The result of setCustomization, given the current map, package and new entry, replaces the
    // whole appCustomizations value.
    LauncherScreenLambdas.writeAppCustomizations(appCustomizations, setCustomization(context, LauncherScreenLambdas.readAppCustomizations(appCustomizations), homeApp.packageName, updatedCustomization))

    // Update bounds (use updatedCustomization for detached scale)
    val sX = updatedCustomization.detachedScaleX ?: 1f
    val sY = updatedCustomization.detachedScaleY ?: 1f
    val eScX = editScale * sX
    val eScY = editScale * sY
    val sW = iconWidthPx * eScX
    val sH = iconHeightPx * eScY
    val cH = labelOffsetPx * eScY
    val cW = cappedLabelWidth * eScX
    val cellSizeY = cellSize.value.height.toFloat()
    val cellSizeX = cellSize.value.width.toFloat()
    // currentX and currentY are treated as the cell's top-left corner, so half the cell size is
    // added; the icon center then sits half the scaled label offset above that point.
    val cY = currentY + cellSizeY / 2f
    val cX = currentX + cellSizeX / 2f
    val iCY = cY - cH / 2f
    val iCX = cX

    // Content width including padding
    val contentW = maxOf(sW, cW) + boundsPaddingPx

    // Example: editScale 1, no detached scale, icon 100x100 px, label offset 8, capped label 120,
    // padding 30 and a 200x240 cell at (50, 60) give icon center (150, 176), content width 150 and
    // the rectangle 75, 111, 225, 249.
    LauncherScreenLambdas.writeActiveEditBounds(activeEditBounds, Rect(
        left = iCX - contentW / 2f,
        top = iCY - sH / 2f - boundsPaddingPx / 2f,
        right = iCX + contentW / 2f,
        bottom = iCY + sH / 2f + cH + boundsPaddingPx / 2f
    ))
    LauncherScreenLambdas.writeActiveEditIconCenter(activeEditIconCenter, Offset(iCX, iCY))
}

/** Haptic feedback for a gesture that enters icon editing. */
internal fun gestureHaptic(context: android.content.Context, haptic: HapticFeedbackController) = haptic.performLongPress()
