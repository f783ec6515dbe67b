/*
 * Draws one row of the tab editor's app list: icon, name and a checkbox showing whether the app's
 * package name is in the shared selection set. Tapping the row or the checkbox adds or removes
 * that package name, swapping in a new set so the state change triggers recomposition.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.calvovio.launcher314.data.AppInfo

import java.io.File

internal class DrawerTabEditAppItem(
    private val shownApps: List<AppInfo>,
    private val selected: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val app = shownApps[index]
        // Membership is by package name, so two entries with the same package name show and toggle
        // together.
        val isSelected = selected.value.contains(app.packageName)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable { if (isSelected) selected.value = selected.value - app.packageName else selected.value = selected.value + app.packageName }
                .padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Loads the icon from a local file path; with no content description, the name text
            // beside it carries the meaning.
            AsyncImage(
                model = File(app.iconPath),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = app.name,
                color = Color.White.copy(alpha = 0.87f),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Checkbox(
                checked = isSelected,
                onCheckedChange = { checked -> selected.value = if (checked) selected.value + app.packageName else selected.value - app.packageName },
            )
        }
    }
}
