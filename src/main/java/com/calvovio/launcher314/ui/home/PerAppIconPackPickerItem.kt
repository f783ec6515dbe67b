/*
 * Draws one lazy-list row that resets an app's icon to the system default. Tapping anywhere on the
 * row runs ResetIconLambda with the context, the app's package name and the callback. That lambda
 * deletes the stored and cached icon files and then reports the change through onIconApplied.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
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

@Composable
internal fun LazyItemScope.PerAppIconPackPickerItem(
    context: Context,
    packageName: String,
    onIconApplied: (String, String?) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(onClick = ResetIconLambda(context, packageName, onIconApplied))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The checkbox is always unchecked and has no change handler, so it is only a visual
        // marker and taps on the row are handled by the row's clickable.
        Checkbox(checked = false, onCheckedChange = null, colors = CheckboxDefaults.colors(
            checkedColor = MaterialTheme.colorScheme.primary,
            uncheckedColor = Color(0xFF3A3A3A),
            checkmarkColor = MaterialTheme.colorScheme.onPrimary
        ))
        Text(text = "System Icons (Default)", modifier = Modifier.weight(1f), color = Color(0xFFFFFFFF).copy(alpha = 0.87f), fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    Divider(color = Color(0xFFFFFFFF).copy(alpha = 0.1f))
}
