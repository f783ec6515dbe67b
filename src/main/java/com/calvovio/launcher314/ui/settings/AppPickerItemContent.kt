/*
 * Renders one row of a lazy app picker list. It reads the app at the given index and derives the
 * checked state from the shared selected-package state. Row clicks and checkbox changes both go
 * through one ToggleSelect handler. Because invoke is an operator, an instance can be called like
 * a function with a LazyItemScope and an index.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * Content for a single app row: animated placement, full width, ≥56dp height,
 * clickable row with a Checkbox + name + optional icon, followed by a divider.
 */
class AppPickerItemContent(
    private val items: List<PickerAppInfo>,
    private val selectedPackageState: androidx.compose.runtime.MutableState<String?>,
    private val gesture: com.calvovio.launcher314.data.GestureId,
    private val context: android.content.Context
) {
    /**
     * The opt-in is required because animateItemPlacement is experimental foundation API.
     */
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // LazyItemScope becomes the receiver here so that animateItemPlacement resolves on the row
        // modifier.
        with(scope) {
            // The index must lie within items, or this throws IndexOutOfBoundsException.
            val app = items[index]
            // Only the app whose package equals the state value is checked, so a null state leaves
            // rows with a non-null package unchecked.
            val isSelected = app.packageName == selectedPackageState.value
            // The same handler serves both the row click and the checkbox, so both paths act the
            // same. It is rebuilt on every recomposition.
            val onSelect = ToggleSelect(
                app = app,
                gesture = gesture,
                selectedPackageState = selectedPackageState,
                context = context
            )

            // tween(300) animates position changes over 300 ms when the list reorders. Because
            // clickable comes before padding, the 16dp side insets are also tappable.
            Row(
                modifier = androidx.compose.ui.Modifier
                    .animateItemPlacement(animationSpec = androidx.compose.animation.core.tween(300))
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .clickable(onClick = onSelect)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The new boolean is ignored and onSelect is called instead, so the checkmark only
                // follows selectedPackageState.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { onSelect() },
                    colors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.colorScheme.primary,
                        uncheckedColor = androidx.compose.ui.graphics.Color(0xFF3A3A3A),
                        checkmarkColor = MaterialTheme.colorScheme.onPrimary
                    )
                )

                // weight(1f) gives the name all leftover width and pushes the icon to the end.
                // Long names are cut to one line with an ellipsis.
                Text(
                    text = app.name,
                    color = Color.White.copy(alpha = 0.87f),
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )

                // An empty iconPath skips the image, leaving only the checkbox and the name.
                if (app.iconPath.isNotEmpty()) {
                    AsyncImage(
                        model = File(app.iconPath),
                        contentDescription = app.name,
                        modifier = Modifier.size(40.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }

            // The divider is emitted after the row inside each item, so every item, including the
            // last, ends with a faint line.
            Divider(
                color = Color.White.copy(alpha = 0.10f)
            )
        }
    }
}
