/*
 * Draws one of the icon choices as clickable text in a rounded, bordered chip, and swaps its text
 * and fill colours when selected.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A rounded chip of the icon choices; a selected chip is filled, the others outlined. */
@Composable
internal fun IconModeChip(text: String, isSelected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is applied outermost. clip precedes background so the fill follows the
    // rounded corners, and clickable precedes padding so the padded area takes taps with its
    // ripple inside the clip.
    Text(
        text = text,
        color = if (isSelected) Color(0xFF1E1E1E) else Color(0xFFDDDDDD),
        fontSize = 14.sp,
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) Color(0xFFDDDDDD) else Color.Transparent)
            .border(1.dp, Color(0xFF444444), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    )
}
