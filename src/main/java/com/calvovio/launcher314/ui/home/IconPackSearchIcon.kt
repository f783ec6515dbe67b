/*
 * Shows the outlined Material search glyph, with "Search" as its content description for
 * accessibility.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun IconPackSearchIcon() {
    Icon(Icons.Outlined.Search, "Search")
}
