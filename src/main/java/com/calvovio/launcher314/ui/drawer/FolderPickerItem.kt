/*
 * Draws one folder row of a lazy-list picker and toggles that folder's entry in a shared selection
 * set. The item at the given index is cast to AppFolder and turned into a selection key by
 * folderEntry(folder.id). That key is then looked up in the set read through getSelectedState.
 * Both the row click and the checkbox write the set back through setSelectedState, adding the key
 * when it is absent and removing it when it is present.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.helpers.getIconShape

internal class FolderPickerItem(
    private val items: List<Any?>,
    private val selectedState: MutableState<Set<String>>,
    private val allApps: List<AppInfo>,
    private val pickerIconShape: String,
    private val pickerIconBgColor: Int?,
) : @androidx.compose.runtime.Composable (LazyItemScope, Int) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the entry at this index is not an AppFolder, so this lambda
        // must only be given folder indices.
        val folder = items[index] as AppFolder
        val s = folderEntry(folder.id)
        // This value is captured at composition, and both handlers use it to choose add or remove;
        // for example, a set without the key gains it on the first tap.
        val contains = getSelectedState(selectedState).contains(s)
        // Clipping before clickable keeps the press ripple inside the 8 dp rounded corners.
        val modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
        Row(
            modifier = modifier.clickable {
                setSelectedState(
                    selectedState,
                    if (contains) getSelectedState(selectedState) - s else getSelectedState(selectedState) + s
                )
            }.padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MiniFolderBox(folder, allApps, 32.dp, getIconShape(pickerIconShape), pickerIconBgColor, pickerIconShape)
            Spacer(Modifier.width(10.dp))
            Text(
                folder.name, color = Color.White.copy(alpha = 0.87f),
                fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // The new checked value is ignored, so the toggle follows contains just as the row
            // click does.
            Checkbox(checked = contains, onCheckedChange = {
                setSelectedState(
                    selectedState,
                    if (contains) getSelectedState(selectedState) - s else getSelectedState(selectedState) + s
                )
            })
        }
    }
}
