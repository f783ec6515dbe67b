/*
 * Each function reads or assigns the `value` of a Compose `MutableState` it is given, so callers
 * pass the holder itself and the function keeps no state of its own. Because writes go through
 * `MutableState`, Compose recomposes whatever read that holder. Helpers are grouped by value type:
 * flags, offsets, cell size, rect, open folder, selection set, job and query text. One pure
 * function scales a packed colour's brightness.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppFolder
import kotlinx.coroutines.Job

// Small state read and write helpers used by the drawer's composables, plus one colour helper.

internal fun readOpenFolder(state: MutableState<AppFolder?>) = state.value
/**
 * Null is a legal value here and is stored as-is, replacing any folder held before.
 */
internal fun writeOpenFolder(state: MutableState<AppFolder?>, folder: AppFolder?) {
    state.value = folder
}

private fun readFlag(state: MutableState<Boolean>) = state.value
internal fun setIsLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getSelectedState(state: MutableState<Set<String>>) = state.value
/**
 * The whole set is swapped in one assignment, so a change reaches readers only when a different
 * set value is written.
 */
internal fun setSelectedState(state: MutableState<Set<String>>, value: Set<String>) {
    state.value = value
}

private fun readFlagB(state: MutableState<Boolean>) = state.value
internal fun setShowContextMenu(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getEscapedToDrawer(state: MutableState<Boolean>) = state.value
internal fun setEscapedToDrawer(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Untyped holder: the caller must cast what it reads back.
 */
private fun readAny(state: MutableState<Any?>) = state.value
private fun writeAny(state: MutableState<Any?>, value: Any?) {
    state.value = value
}

internal fun readFolderEscapeDragPos(state: MutableState<Offset>) = state.value
private fun writeOffset(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

internal fun getClickedFolderPosition(state: MutableState<Offset>) = state.value
private fun writeOffsetB(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

internal fun getIsDropAnimating(state: MutableState<Boolean>) = state.value
internal fun setIsDropAnimating(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getDragOffset(state: MutableState<Offset>) = state.value
/**
 * The offset is stored as given, with no clamping to the cell or screen bounds.
 */
internal fun setDragOffset(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

internal fun getCellSize(state: MutableState<IntSize>) = state.value
private fun writeSize(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

private fun readRect(state: MutableState<Rect?>) = state.value
private fun writeRect(state: MutableState<Rect?>, value: Rect?) {
    state.value = value
}

private fun readFlagE(state: MutableState<Boolean>) = state.value
internal fun setIsFingerDown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagF(state: MutableState<Boolean>) = state.value
internal fun setFlashOverlay(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readJob(state: MutableState<Job?>) = state.value
/**
 * Storing a new job does not cancel the one it replaces, so the caller must cancel the old job
 * first if it should stop.
 */
private fun writeJob(state: MutableState<Job?>, value: Job?) {
    state.value = value
}

private fun readText(state: MutableState<String>) = state.value
internal fun setFolderSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readFlagG(state: MutableState<Boolean>) = state.value
internal fun setDragOverHeader(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readOffsetD(state: MutableState<Offset>) = state.value
internal fun setDropStartOffset(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

private fun readFlagH(state: MutableState<Boolean>) = state.value
private fun writeFlagH(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readOffsetE(state: MutableState<Offset>) = state.value
internal fun setDropTargetOffset(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

private fun readOffsetF(state: MutableState<Offset>) = state.value
private fun writeOffsetF(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

/**
 * `color` is a packed ARGB int. For example, intensity 50 on opaque pure red gives red 0.5, green
 * 0, blue 0 and alpha 1.0.
 */
private fun adjustColorIntensity(color: Int, intensity: Int): Color {
    val baseColor = Color(color)
    // Intensity is a percentage: 100 = unchanged, 0 = black; alpha is kept
    val factor = (intensity / 100f).coerceIn(0f, 1f)
    // The stored sRGB components are scaled directly, so halving the factor does not halve the
    // perceived light.
    return Color(
        red = baseColor.red * factor,
        green = baseColor.green * factor,
        blue = baseColor.blue * factor,
        alpha = baseColor.alpha
    )
}
