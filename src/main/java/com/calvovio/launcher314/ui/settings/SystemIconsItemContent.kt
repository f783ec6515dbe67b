/*
 * Renders the system icons row of the icon pack list, followed by a faint divider. The row shows
 * as on whenever the selected pack id is empty. Toggling it while a pack is selected clears the id
 * in state and in settings, clears the shaped-icon caches and starts clearing the icon pack cache
 * on IO.
 */
package com.calvovio.launcher314.ui.settings

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calvovio.launcher314.data.setSelectedIconPack
import com.calvovio.launcher314.helpers.IconPackManager
import com.calvovio.launcher314.helpers.clearBgColorShapedIcons
import com.calvovio.launcher314.helpers.clearGlobalShapedIcons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SystemIconsItemContent(
    private val selectedPackId: androidx.compose.runtime.MutableState<String>,
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        IconPackItemRow(
            displayName = "System Icons (Default)",
            iconPath = null,
            isOn = selectedPackId.value.isEmpty(),
            onToggleChanged = {
                if (selectedPackId.value.isNotEmpty()) {
                    // An empty id is what isOn reads as system icons, so this flips the row on
                    // immediately.
                    selectedPackId.value = ""
                    setSelectedIconPack(context, "")
                    clearGlobalShapedIcons(context)
                    clearBgColorShapedIcons(context)
                    scope.launch(Dispatchers.IO) {
                        IconPackManager.clearIconPackCache(context)
                    }
                    // The toast appears at once and does not wait for the IO cache clear to
                    // finish.
                    Toast.makeText(context, "Switched to system icons", Toast.LENGTH_SHORT).show()
                }
            }
        )
        Divider(color = Color.White.copy(alpha = 0.1f))
    }
}
