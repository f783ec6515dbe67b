/*
 * Loads one icon-pack drawable as an ImageBitmap and stores it in the given state.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.calvovio.launcher314.data.drawableToBitmap
import com.calvovio.launcher314.helpers.IconPackManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IconPackGridCellLoader(
    context: Context,
    packPackage: String,
    drawableName: String,
    bitmapState: MutableState<ImageBitmap?>
) {
    // Null when the pack lacks the drawable or when loading or conversion throws.
    val bmp = try {
        IconPackManager.loadIconPackDrawable(context, packPackage, drawableName)
            ?.let { drawableToBitmap(it).asImageBitmap() }
    } catch (_: Exception) { null }
    // Loading runs on the caller's dispatcher; only the state write moves to Main.
    withContext(Dispatchers.Main) {
        bitmapState.value = bmp
    }
}
