package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Run the fade-out animation, then unpin from prefs and clear the
// pending-removal mark.
private suspend fun removePinnedItem(isBeingRemoved: Boolean, marker: String, itemVisible: MutableState<Boolean>, context: Context, pinnedOrder: MutableState<List<String>>, pendingRemoval: MutableState<Set<String>>) {
    if (isBeingRemoved) {
        setItemVisible(itemVisible, false)
        // Waits 250 ms so the fade-out plays before the chip is unpinned from pinnedOrder.
        delay(250)
        unpinApp(context, pinnedOrder, marker)
        // Cleared only after unpinning.
        setPendingRemoval(pendingRemoval, getPendingRemoval(pendingRemoval) - marker)
    }
}
