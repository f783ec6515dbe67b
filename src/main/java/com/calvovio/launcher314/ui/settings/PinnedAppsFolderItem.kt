/*
 * Draws one folder row of the pinned-apps settings list, with a checkbox, the folder name and a
 * MiniFolderBox preview. Tapping the row or the checkbox runs the same toggle. That toggle stages
 * or unstages the folder's entry in pendingRemoval, or calls pin for an entry that is not yet
 * pinned. isPinned is computed again from both states on each composition, so the checkbox follows
 * every toggle. A divider follows each row except the one for the last folder in folderList.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.ui.drawer.MiniFolderBox

internal class PinnedAppsFolderItem(
    private val items: List<AppFolder>,
    private val pinnedOrder: androidx.compose.runtime.MutableState<List<String>>,
    private val pendingRemoval: androidx.compose.runtime.MutableState<Set<String>>,
    private val context: android.content.Context,
    private val folderPreviewApps: androidx.compose.runtime.State<List<com.calvovio.launcher314.data.AppInfo>>,
    private val folderList: androidx.compose.runtime.State<List<AppFolder>>,
) {
    /**
     * The opt-in is needed for animateItemPlacement, which this foundation API marks as
     * experimental.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val folder = items[index]
        val entry = folderEntry(folder.id)
        // An entry shows as pinned only while it is in pinnedOrder and not staged for removal. For
        // example, an entry in both collections shows as unchecked.
        val isPinned = entry in pinnedOrder.value && entry !in pendingRemoval.value
        // Folders are tracked by folderEntry(folder.id), not by id. Tapping an entry already
        // pending removal takes it out of the set again, so it shows as pinned.
        val togglePin = { if (entry in pendingRemoval.value) pendingRemoval.value = pendingRemoval.value - entry else if (entry in pinnedOrder.value) pendingRemoval.value = pendingRemoval.value + entry else pin(context, pinnedOrder, entry) }
        // animateItemPlacement slides the row over 300 ms when its position in the lazy list
        // changes. heightIn keeps each row at least 56 dp tall.
        Row(
            modifier = Modifier.animateItemPlacement(tween(durationMillis = 300)).fillMaxWidth().heightIn(min = 56.dp).clickable(onClick = togglePin).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = isPinned, onCheckedChange = { togglePin() }, colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary, uncheckedColor = Color(0xFF3A3A3A), checkmarkColor = MaterialTheme.colorScheme.onPrimary))
            Text(text = folder.name, modifier = Modifier.weight(1f), color = Color.White.copy(alpha = 0.87f), fontSize = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            MiniFolderBox(folder, folderPreviewApps.value, 40.dp)
        }
        // The check compares ids against folderList, not items. So the divider is left out only
        // for the folder whose id matches the last folder in folderList.
        if (folder.id != folderList.value.last().id) {
            Divider(color = Color.White.copy(alpha = 0.1f))
        }
    }
}
