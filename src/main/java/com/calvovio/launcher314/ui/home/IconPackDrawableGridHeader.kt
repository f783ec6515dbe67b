/*
 * Builds the header cell content for the icon-pack drawable grid, showing a dimmed, small caption
 * with the current icon count.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvovio.launcher314.helpers.IconPackManager

/**
 * Size is read from the state inside the lambda, so the caption recomposes when the list is
 * replaced; e.g. 240 drawables shows All icons (240).
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun IconPackDrawableGridHeader(drawables: MutableState<List<IconPackManager.IconPackDrawable>>): @Composable (LazyGridItemScope.() -> Unit) = { Text(
                    text = "All icons (${drawables.value.size})",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(vertical = 6.dp)
                ) }
