/*
 * Draws one row of a lazy list for choosing which apps to hide: a checkbox, the app name and, when
 * an icon path is set, the icon loaded from that file. Whether the box is ticked comes from two
 * shared sets of package names, the hidden set and the pending-removal set. Taps on the row and on
 * the checkbox both run the single callback built by toggleHide, so they behave the same. A faint
 * divider follows each row.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.animation.core.tween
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.io.File

/**
 * Reading the two shared sets during composition makes each row recompose whenever either set is
 * replaced.
 */
class HideAppItemContent(
    private val items: List<HideAppInfo>,
    private val hiddenApps: MutableState<Set<String>>,
    private val pendingRemoval: MutableState<Set<String>>,
    private val context: Context
) {
    /**
     * The opt-in is needed because animateItemPlacement is an experimental foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val app = items[index]
        // Shown as hidden only while no removal is pending for it
        val isHidden = hiddenApps.value.contains(app.packageName) &&
            !pendingRemoval.value.contains(app.packageName)
        // Built once per composition and shared by the row click and the checkbox so both paths
        // run the same action.
        val onToggle = toggleHide(app, context, hiddenApps, pendingRemoval)
        // animateItemPlacement exists only on LazyItemScope, hence with(scope); when the list
        // reorders, rows slide to their new places over 300 ms.
        Row(
            modifier = with(scope) { Modifier.animateItemPlacement(animationSpec = tween(300)) }
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(onClick = onToggle)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checkbox with custom colors
            Checkbox(
                checked = isHidden,
                onCheckedChange = { onToggle() },
                colors = CheckboxDefaults.colors(
                    checkedColor = MaterialTheme.colorScheme.primary,
                    uncheckedColor = Color(0xFF3A3A3A),
                    checkmarkColor = MaterialTheme.colorScheme.onPrimary
                )
            )

            // App name
            Text(
                text = app.name,
                fontSize = 16.sp,
                color = Color.White.copy(alpha = 0.87f),
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // App icon
            if (app.iconPath.isNotEmpty()) {
                // An empty iconPath leaves out the image, and the weighted name then fills the
                // rest of the row.
                AsyncImage(
                    model = File(app.iconPath),
                    contentDescription = app.name,
                    modifier = Modifier.size(40.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // Placed outside the Row, so the horizontal padding does not apply and the line spans the
        // full item width.
        Divider(
            color = Color.White.copy(alpha = 0.1f)
        )
    }
}
