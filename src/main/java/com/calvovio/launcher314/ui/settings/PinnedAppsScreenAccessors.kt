/*
 * Wraps reads and writes of Compose state holders in plain functions for the pinned-apps code. It
 * also keeps the pinned order list and its saved copy in step. pin and unpinApp replace the
 * state's list with a new one and then pass that same list to setPinnedAppsOrder, so the screen
 * and the stored order match after each call.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import com.calvovio.launcher314.data.setPinnedAppsOrder

// Small state read and write helpers used by the pinned-apps pieces, and the pin order's append and removal.

internal fun readDraggingMarker(state: MutableState<String?>) = state.value
internal fun writeDraggingMarker(state: MutableState<String?>, value: String?) { state.value = value }
internal fun getDragFingerX(state: MutableFloatState) = state.floatValue
internal fun writeDragFingerX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun writeDragStartX(state: MutableFloatState, value: Float) { state.floatValue = value }
/**
 * The slot's left edge arrives as an Int and is stored as a Float in the same state type as the
 * other drag positions, e.g. 120 becomes 120f.
 */
internal fun writeDragInitialSlotLeft(state: MutableFloatState, value: Int) { state.floatValue = value.toFloat() }
internal fun readCurrentSearch(state: State<String>) = state.value
internal fun setSearchQuery(state: MutableState<String>, value: String) { state.value = value }
internal fun setLivePins(state: MutableState<List<String>>, value: List<String>) { state.value = value }
internal fun pinnedChips(state: State<List<String>>) = state.value
internal fun getRowCoords(state: MutableState<LayoutCoordinates?>) = state.value
internal fun writeRowCoords(state: MutableState<LayoutCoordinates?>, value: LayoutCoordinates) { state.value = value }
internal fun getLift(state: State<Float>) = state.value
internal fun getPendingRemoval(state: MutableState<Set<String>>) = state.value
internal fun setPendingRemoval(state: MutableState<Set<String>>, value: Set<String>) { state.value = value }
internal fun setItemVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Appends [entry] to the pinned order and saves it. */
internal fun pin(context: Context, pinnedOrder: MutableState<List<String>>, entry: String) {
    // List plus appends at the end without checking for duplicates, so pinning an entry that is
    // already present stores it twice.
    pinnedOrder.value = pinnedOrder.value + entry
    setPinnedAppsOrder(context, pinnedOrder.value)
}
/**
 * A function reference to pin, usable wherever a value of function type is expected.
 */
internal val pinApp = ::pin

/** Removes [entry] from the pinned order and saves it. */
internal fun unpinApp(context: Context, pinnedOrder: MutableState<List<String>>, entry: String) {
    // List minus removes only the first matching entry. An absent entry leaves the list unchanged,
    // but the list is still saved.
    pinnedOrder.value = pinnedOrder.value - entry
    setPinnedAppsOrder(context, pinnedOrder.value)
}
