/*
 * Produces per-index drawable grid cells, each pairing its drawable with a remembered
 * IconPickedAction and rendering it via IconPackGridCell.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.calvovio.launcher314.helpers.IconPackManager

/**
 * Index must lie within filtered; it is not checked here.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun IconPackDrawableItem(filtered: List<IconPackManager.IconPackDrawable>, context: Context, pack: IconPackManager.IconPackInfo, onIconPicked: (String) -> Unit): @Composable (LazyGridItemScope.(Int) -> Unit) = { index ->
                val d = filtered[index]
                val onClick = remember(onIconPicked, d) {
                    // Keyed on callback and drawable, so the same action object survives
                    // recompositions until either changes.
                    IconPickedAction(onIconPicked, d)
                }
                IconPackGridCell(
                    context = context,
                    packPackage = pack.packageName,
                    drawableName = d.drawableName,
                    onClick = onClick
                )
            }
