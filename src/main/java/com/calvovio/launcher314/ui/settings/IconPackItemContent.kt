/*
 * Draws one icon-pack row of a lazy list for the index it is given. It pairs the pack's name and
 * icon with a toggle and a tap action, and hands the shared selected-id, loading-flag and
 * loading-message states to the select action.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.calvovio.launcher314.helpers.IconPackManager
import kotlinx.coroutines.CoroutineScope

internal class IconPackItemContent(
    private val items: List<IconPackManager.IconPackInfo>,
    private val selectedPackIdState: MutableState<String>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val isLoadingState: MutableState<Boolean>,
    private val loadingMessageState: MutableState<String>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this lookup throws.
        val pack = items[index]
        // The toggle is on only when the stored selected id equals this pack's package name.
        IconPackItemRow(
            displayName = pack.displayName,
            iconPath = pack.iconPath,
            isOn = selectedPackIdState.value == pack.packageName,
            onToggleChanged = iconPackSelectAction(pack, context, coroutineScope, selectedPackIdState, isLoadingState, loadingMessageState),
            onTap = iconPackInfoAction(context, pack)
        )
        // A faint white divider follows every row.
        Divider(
            color = Color.White.copy(alpha = 0.1f)
        )
    }
}
