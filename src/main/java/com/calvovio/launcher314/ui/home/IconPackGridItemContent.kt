/*
 * Turns one suggested icon-pack drawable name into grid-item content. The content draws an
 * IconPackGridCell for that drawable and reports the name through onIconPicked when the cell is
 * clicked.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calvovio.launcher314.helpers.IconPackManager

internal class IconPackGridItemContent(
    private val context: Context,
    private val pack: IconPackManager.IconPackInfo,
    private val suggestedName: String,
    private val onIconPicked: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // The click lambda is keyed on the callback and the name, so a change to either rebuilds
        // it instead of reporting a stale name.
        val onClickItem = remember(onIconPicked, suggestedName) {
            { onIconPicked(suggestedName) }
        }
        IconPackGridCell(
            context,
            pack.packageName,
            suggestedName,
            onClickItem,
        )
    }
}
