/*
 * Thin read and write wrappers around the Compose state holders of the launcher home screen, plus
 * one layout calculation. Each wrapper only reads or assigns the holder's value, so callers share
 * state with whatever else holds the same object. The set and write names do the same thing.
 * LauncherScreenLambdas groups the wrappers for the edit and drag overlays with
 * computeEditBoundsAndCenter. That method reads live drag offsets, resize multipliers and a resize
 * shift, so calling it again after any of them changes gives the new frame's rectangle and center.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.ui.widgets.PlacedWidget

/**
 * Page count and dock page are plain ints held in MutableIntState, read and written through
 * intValue with no range check.
 */
internal fun readTotalPages(state: MutableIntState): Int = state.intValue
internal fun writeTotalPages(state: MutableIntState, value: Int) { state.intValue = value }
internal fun readDockPage(state: MutableIntState): Int = state.intValue
internal fun readHomeApps(state: MutableState<List<HomeScreenApp>>): List<HomeScreenApp> = state.value
internal fun writeHomeApps(state: MutableState<List<HomeScreenApp>>, value: List<HomeScreenApp>) { state.value = value }
internal fun readHomeFolders(state: MutableState<List<HomeFolder>>): List<HomeFolder> = state.value
internal fun writeHomeFolders(state: MutableState<List<HomeFolder>>, value: List<HomeFolder>) { state.value = value }
internal fun readDockApps(state: MutableState<List<DockApp>>): List<DockApp> = state.value
internal fun writeDockApps(state: MutableState<List<DockApp>>, value: List<DockApp>) { state.value = value }
internal fun readDockFolders(state: MutableState<List<DockFolder>>): List<DockFolder> = state.value
internal fun writeDockFolders(state: MutableState<List<DockFolder>>, value: List<DockFolder>) { state.value = value }
internal fun setPlacedWidgets(state: MutableState<List<PlacedWidget>>, value: List<PlacedWidget>) { state.value = value }

/**
 * The show flags are plain booleans; either name can be called to open or close the menu or
 * dialog.
 */
internal fun setShowLauncherSettingsMenu(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Forwards to setShowLauncherSettingsMenu, so both names write the same holder the same way.
 */
internal fun writeShowLauncherSettingsMenu(state: MutableState<Boolean>, value: Boolean) = setShowLauncherSettingsMenu(state, value)
internal fun setShowWallpaperPickDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeShowWallpaperPickDialog(state: MutableState<Boolean>, value: Boolean) = setShowWallpaperPickDialog(state, value)
/**
 * Removing-last-dot and adding-last-dot are separate flags, each set only through its own wrapper
 * here.
 */
internal fun setRemovingLastDot(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeAddingLastDot(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * A null slot or index is a valid value to store.
 */
internal fun writeFolderReceiveDockSlot(state: MutableState<Int?>, value: Int?) { state.value = value }
internal fun writeDraggedItemIndex(state: MutableState<Int?>, value: Int?) { state.value = value }
internal fun writeDragOffset(state: MutableState<Offset>, value: Offset) { state.value = value }
internal fun writeDraggedFromDock(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeDraggedAppInfo(state: MutableState<HomeAppInfo?>, value: HomeAppInfo?) { state.value = value }
internal fun writeDraggedFolderData(state: MutableState<HomeFolder?>, value: HomeFolder?) { state.value = value }
internal fun writeDraggedFolderPreviewApps(state: MutableState<List<HomeAppInfo>>, value: List<HomeAppInfo>) { state.value = value }
internal fun writeIsDropAnimating(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeIsEditMode(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal object LauncherScreenLambdas {
    fun writeShowContextMenu(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    /**
     * The state can hold null, but this writer takes only a non-null Rect, so clearing the bounds
     * has to go through the state directly.
     */
    fun writeIconBoundsInRoot(state: MutableState<androidx.compose.ui.geometry.Rect?>, value: androidx.compose.ui.geometry.Rect) { state.value = value }
    fun writeEditingPackageName(state: MutableState<String?>, value: String?) { state.value = value }
    /**
     * The X and Y readers and writers have identical bodies; which axis they touch depends only on
     * the holder passed in.
     */
    fun readDragOffsetX(state: MutableState<Float>): Float = state.value
    fun readDragOffsetY(state: MutableState<Float>): Float = state.value
    fun writeDragOffsetX(state: MutableState<Float>, value: Float) { state.value = value }
    fun writeDragOffsetY(state: MutableState<Float>, value: Float) { state.value = value }
    /**
     * Takes read-only State, so the position may come from an animated or derived value that can't
     * be written here.
     */
    fun readPosX(state: androidx.compose.runtime.State<Float>): Float = state.value
    fun readPosY(state: androidx.compose.runtime.State<Float>): Float = state.value
    fun readAppCustomizations(state: MutableState<com.calvovio.launcher314.data.AppCustomizations>) = state.value
    fun writeAppCustomizations(state: MutableState<com.calvovio.launcher314.data.AppCustomizations>, value: com.calvovio.launcher314.data.AppCustomizations) { state.value = value }
    /**
     * Like writeIconBoundsInRoot, this writer and the next accept only non-null values although
     * their states allow null.
     */
    fun writeActiveEditBounds(state: MutableState<androidx.compose.ui.geometry.Rect?>, value: androidx.compose.ui.geometry.Rect) { state.value = value }
    fun writeActiveEditIconCenter(state: MutableState<Offset?>, value: Offset) { state.value = value }

    /**
     * Selection bounds and icon center of a detached icon from its stored position and scale, the
     * live drag offset and the live resize multipliers and shift; the same layout commitDragEnd saves.
     */
    fun computeEditBoundsAndCenter(
        inEditMode: Boolean, editScale: Float, iconWidthPx: Float, iconHeightPx: Float, labelOffsetPx: Float,
        cappedLabelWidth: Float, boundsPaddingPx: Float, activeResizeMultiplierX: MutableState<Float>,
        activeResizeMultiplierY: MutableState<Float>, storedScaleX: androidx.compose.runtime.State<Float>,
        storedScaleY: androidx.compose.runtime.State<Float>, activeResizeShift: MutableState<Offset>,
        posY: androidx.compose.runtime.State<Float>, dragOffsetY: MutableState<Float>,
        cellSize: MutableState<androidx.compose.ui.unit.IntSize>, posX: androidx.compose.runtime.State<Float>,
        dragOffsetX: MutableState<Float>,
    ): Pair<androidx.compose.ui.geometry.Rect, Offset> {
        // Outside edit mode the edit scale is ignored and only the stored scale and resize
        // multiplier count.
        val scale = if (inEditMode) editScale else 1f
        // Scales multiply: with editScale 0.9, stored scale 1.2 and multiplier 1, sX is 0.9 × 1.2
        // × 1 = 1.08.
        val sX = scale * storedScaleX.value * activeResizeMultiplierX.value
        val sY = scale * storedScaleY.value * activeResizeMultiplierY.value
        // The stored position is the cell's top-left, so half the cell size is added to reach its
        // center; for example posX 100, drag 20, shift 0 and width 80 give cX 140.
        val cX = posX.value + dragOffsetX.value + activeResizeShift.value.x + cellSize.value.width / 2f
        val cY = posY.value + dragOffsetY.value + activeResizeShift.value.y + cellSize.value.height / 2f
        val labelH = labelOffsetPx * sY
        val iconH = iconHeightPx * sY
        // The icon center sits half a scaled label height above the cell center, so the icon and
        // label below it stay centered as a block: cY 200 and labelH 20 give iCY 190.
        val iCY = cY - labelH / 2f
        // The width follows whichever is wider, the scaled icon or the scaled capped label, and
        // gets the full padding, while the height gets half the padding above and half below.
        val contentW = maxOf(iconWidthPx * sX, cappedLabelWidth * sX) + boundsPaddingPx
        // With iCY 190, iconH 100 and labelH 20, top is 140 minus half the padding and bottom is
        // 260 plus half the padding, so the box covers the icon and the label under it.
        val bounds = androidx.compose.ui.geometry.Rect(
            left = cX - contentW / 2f,
            top = iCY - iconH / 2f - boundsPaddingPx / 2f,
            right = cX + contentW / 2f,
            bottom = iCY + iconH / 2f + labelH + boundsPaddingPx / 2f,
        )
        // The returned center is the icon's center, not the center of the bounds, which also
        // include the label.
        return bounds to Offset(cX, iCY)
    }
}

/**
 * The drawer, dragging and folder flags are plain booleans with no check against each other.
 */
internal fun setShowAppDrawer(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun isShowAppDrawer(state: MutableState<Boolean>): Boolean = state.value
internal fun setDraggingState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun dragShiftValue(state: androidx.compose.runtime.MutableFloatState): Float = state.floatValue
internal fun setIsFolderOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getHomeRefreshTrigger(state: MutableIntState): Int = state.intValue
/**
 * The refresh trigger is an int written directly, so readers of getHomeRefreshTrigger see whatever
 * value was last set.
 */
internal fun setHomeRefreshTrigger(state: MutableIntState, value: Int) { state.intValue = value }
internal fun isDrawerToHomeActive(state: MutableState<Boolean>): Boolean = state.value
internal fun getEffectiveSwipeY(state: androidx.compose.runtime.State<Float>): Float = state.value
