/*
 * Draws a full-width tappable header with a title and an arrow, above content that slides open or
 * closed. Expansion state lives with the caller: a tap only reports itself, and the section
 * redraws when isExpanded changes.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A titled header that shows or hides [content] below it. Tapping the header calls [onToggle];
 * the caller owns [isExpanded].
 */
@Composable
fun CollapsibleSection(
    title: String,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Animates between 0 and 180 degrees, so the down arrow turns to point up while expanded.
    val arrowRotation by animateFloatAsState(if (isExpanded) 180f else 0f, label = "collapsibleArrow")
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the padded area also takes taps and shows the ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggle)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes all the space left over, pushing the arrow to the row's end.
            Text(
                title,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
            )
            // The description names the action a tap will perform, not the current state.
            Icon(
                Icons.Default.KeyboardArrowDown,
                contentDescription = if (isExpanded) "Collapse" else "Expand",
                modifier = Modifier.rotate(arrowRotation),
            )
        }
        // Height animates in and out; the content leaves composition after the shrink finishes.
        AnimatedVisibility(visible = isExpanded, enter = expandVertically(), exit = shrinkVertically()) {
            Column(modifier = Modifier.fillMaxWidth()) { content() }
        }
    }
}
