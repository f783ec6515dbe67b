/*
 * Builds the contents of a Row: an optional 24 dp icon loaded from a file path, then the pack name
 * as text. Both values are fixed at construction, and Content must be called inside a RowScope.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

internal class IconPackButtonContent(
    private val displayPackIconPath: String?,
    private val displayPackName: String
) {
    @Composable
    fun RowScope.Content() {
        // With a null path, neither the image nor its 8 dp spacer is drawn, so only the name
        // appears.
        if (displayPackIconPath != null) {
            AsyncImage(
                model = File(displayPackIconPath),
                contentDescription = displayPackName,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.width(8.dp))
        }
        Text(displayPackName)
    }
}
