/*
 * Renders one row of a lazy list of pinnable apps: a checkbox, the app name and, when an icon path
 * is present, its icon. The pinned state is read from the shared pinnedOrder and pendingRemoval
 * states. Clicking the row and toggling the checkbox both run the same PinToggleAction, which gets
 * those states and the context. The caller must supply a LazyItemScope so that placement changes
 * animate.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * items is indexed directly by the caller's index, so that index must lie within its bounds.
 */
class PinnedAppItem(
    private val items: List<PinAppInfo>,
    private var pinnedOrder: MutableState<List<String>>,
    private var pendingRemoval: MutableState<Set<String>>,
    private val context: Context,
    private val allAppsList: androidx.compose.runtime.State<List<PinAppInfo>>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val app = this.items[index]
        // An app counts as pinned only if it is in pinnedOrder and not queued in pendingRemoval,
        // so an app awaiting removal already shows as unchecked.
        val isPinned = (pinnedOrder.value.contains(app.packageName) && !pendingRemoval.value.contains(app.packageName))
        // A new action is built on every recomposition from the current app and the shared state
        // holders.
        val togglePin = PinToggleAction(app, pinnedOrder, pendingRemoval, context)
        // animateItemPlacement is only available inside the lazy item scope
        val itemModifier = with(scope) {
            androidx.compose.ui.Modifier
                .animateItemPlacement(animationSpec = androidx.compose.animation.core.tween(300))
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(onClick = togglePin)
                .padding(horizontal = 16.dp)
        }
        Row(
            modifier = itemModifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = isPinned,
                onCheckedChange = { togglePin() },
                colors = CheckboxDefaults.colors(
                    checkedColor = MaterialTheme.colorScheme.primary,
                    uncheckedColor = Color(0xFF3A3A3A),
                    checkmarkColor = MaterialTheme.colorScheme.onPrimary
                )
            )
            Text(
                text = app.name,
                color = Color.White.copy(alpha = 0.87f),
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = androidx.compose.ui.Modifier.weight(weight = 1f)
            )
            // An empty path skips the image, leaving only the checkbox and text; a non-empty path
            // is loaded from a local file through Coil.
            app.iconPath.takeIf { it.isNotEmpty() }?.let { iconPath ->
                coil.compose.AsyncImage(
                    model = java.io.File(iconPath),
                    contentDescription = app.name,
                    contentScale = ContentScale.Fit,
                    modifier = androidx.compose.ui.Modifier.size(40.dp)
                )
            }
        }

        // No divider is drawn under the row whose package matches the last entry of allAppsList,
        // so the list ends without a trailing line.
        if (app.packageName != allAppsList.value.last().packageName) {
            Divider(color = Color.White.copy(alpha = 0.1f))
        }
    }
}
