/*
 * Fetches an icon pack's drawables, and optionally the drawable matched to one target app, then
 * publishes both to Compose state on the main thread and turns off the loading flag.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.helpers.IconPackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadIconPackDrawables(
    context: Context,
    pack: IconPackManager.IconPackInfo,
    targetPackageName: String?,
    drawables: MutableState<List<IconPackManager.IconPackDrawable>>,
    suggested: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    // Both lookups run on whatever dispatcher the caller uses; only the state writes below are
    // moved to Main.
    val loaded = IconPackManager.getIconPackDrawables(context, pack.packageName)
    // A null target skips matching, so suggested is set to null.
    val match = if (targetPackageName != null) {
        IconPackManager.findMatchingDrawableName(context, pack.packageName, targetPackageName)
    } else null
    // Loading is cleared last, once the list and the suggestion are already in place.
    withContext(Dispatchers.Main) {
        drawables.value = loaded
        suggested.value = match
        loading.value = false
    }
}
