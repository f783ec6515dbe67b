/*
 * Selects an icon pack when this callback is invoked. If the pack differs from the current
 * selection, it updates the shared Compose state and the persisted setting and clears the
 * shaped-icon caches. It then shows a loading message while the pack's icons are cached off the
 * main thread, and finally clears the loading flag and toasts the cached count.
 */
package com.calvovio.launcher314.ui.settings

import android.widget.Toast
import com.calvovio.launcher314.data.setSelectedIconPack
import com.calvovio.launcher314.helpers.IconPackManager
import com.calvovio.launcher314.helpers.clearBgColorShapedIcons
import com.calvovio.launcher314.helpers.clearGlobalShapedIcons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ApplyIconPackAction(
    private val pack: IconPackManager.IconPackInfo,
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val selectedPackId: androidx.compose.runtime.MutableState<String>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val loadingMessage: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Tapping the pack that is already selected does nothing, so repeat taps never start a
        // second caching job.
        if (selectedPackId.value != pack.packageName) {
            selectedPackId.value = pack.packageName
            setSelectedIconPack(context, pack.packageName)
            clearGlobalShapedIcons(context)
            clearBgColorShapedIcons(context)

            isLoading.value = true
            loadingMessage.value = "Applying ${pack.displayName}..."
            // Caching runs on IO, and the state writes and Toast run only after switching back to
            // Main.
            scope.launch(Dispatchers.IO) {
                val cached = IconPackManager.cacheIconPackIcons(context, pack.packageName)
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                    Toast.makeText(
                        context,
                        "Applied ${pack.displayName} ($cached icons)",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
