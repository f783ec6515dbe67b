/*
 * when the flag is set, hides the list item, waits 250 ms, then removes the package from the
 * hidden set, saves that set and clears its pending mark; otherwise does nothing.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setHiddenApps
import kotlinx.coroutines.delay

internal suspend fun removeHiddenApp(
    isBeingRemoved: Boolean,
    app: HideAppInfo,
    context: Context,
    itemVisible: MutableState<Boolean>,
    hiddenApps: MutableState<Set<String>>,
    pendingRemoval: MutableState<Set<String>>
) {
    if (isBeingRemoved) {
        // hide the item
        itemVisible.value = false

        // wait before removing from list
        delay(250L)

        // now remove from list
        hiddenApps.value = hiddenApps.value - app.packageName
        // saves the updated set after the in-memory state has changed.
        setHiddenApps(context, hiddenApps.value)
        pendingRemoval.value = pendingRemoval.value - app.packageName
    }
}
