/*
 * Toggles a folder marker's pin state. If the marker is already in the pinned order, it is only
 * added to the pending-removal set; repeat taps leave that set unchanged. Otherwise pinApp pins
 * it.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState

private class PinToggle(
    private val folderMarker: String,
    private val pinnedOrder: MutableState<List<String>>,
    private val pendingRemoval: MutableState<Set<String>>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (folderMarker in pinnedOrder.value) {
            // Already pinned: mark for removal.
            pendingRemoval.value = pendingRemoval.value + folderMarker
        } else {
            pinApp(context, pinnedOrder, folderMarker)
        }
    }
}
