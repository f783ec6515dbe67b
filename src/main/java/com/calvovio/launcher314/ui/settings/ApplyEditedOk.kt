/*
 * Renders a wallpaper edit onto a display-sized bitmap and installs it as the system wallpaper.
 * applyEdited launches on the given scope and raises the applying flag. It runs applyEditedOk on
 * the IO dispatcher, then reports a status string and calls onApplied only on success.
 * applyEditedOk renders through WallpaperHelper and applies the result to target. It frees the
 * rendered bitmap unless the renderer returned the source itself.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.graphics.Bitmap
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.helpers.WallpaperHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

/**
 * Returns the helper's success flag unchanged, so a false from applyAsSystemWallpaper becomes the
 * failure status in applyEdited.
 */
private suspend fun applyEditedOk(
    context: Context,
    source: Bitmap,
    edit: DeviceWallpaperEdit,
    target: Int
): Boolean {
    // Render at the display's pixel size.
    val displayMetrics = context.resources.displayMetrics
    val canvasW = displayMetrics.widthPixels
    val canvasH = displayMetrics.heightPixels

    val rendered = WallpaperHelper.renderEditedBitmap(
        context = context,
        source = source,
        canvasW = canvasW,
        canvasH = canvasH,
        scale = edit.scale,
        offsetX = edit.offsetX,
        offsetY = edit.offsetY,
        rotationDegrees = edit.rotationDegrees,
        flipH = edit.flipH,
        flipV = edit.flipV,
        cropLeft = edit.cropLeft,
        cropTop = edit.cropTop,
        cropRight = edit.cropRight,
        cropBottom = edit.cropBottom,
        brightness = edit.brightness,
        contrast = edit.contrast,
        saturation = edit.saturation,
        blur = edit.blur,
        vignette = edit.vignette,
        filter = edit.filter,
        exposure = edit.exposure,
        highlights = edit.highlights,
        shadows = edit.shadows,
        tint = edit.tint,
        temperature = edit.temperature,
        sharpness = edit.sharpness
    )

    val ok = WallpaperHelper.applyAsSystemWallpaper(context, rendered, target)
    // Identity check: recycling when the renderer returned source itself would free the caller's
    // bitmap.
    if (rendered !== source) {
        rendered.recycle()
    }
    return ok
}

/**
 * Renders [edit] over [src] and sets it as the system wallpaper for [target], reporting progress
 * through the callbacks; [onApplied] runs only when the wallpaper was set.
 */
fun applyEdited(
    context: Context,
    src: Bitmap,
    edit: DeviceWallpaperEdit,
    target: Int,
    scope: CoroutineScope,
    onApplyingChange: (Boolean) -> Unit,
    onStatusChange: (String) -> Unit,
    onApplied: () -> Unit,
) {
    scope.launch {
        onApplyingChange(true)
        // The finally block clears the applying flag even when rendering throws or the coroutine
        // is cancelled; in that case the exception propagates and no status is reported.
        val ok = try {
            withContext(Dispatchers.IO) { applyEditedOk(context, src, edit, target) }
        } finally {
            onApplyingChange(false)
        }
        if (ok) {
            onStatusChange("Wallpaper applied")
            onApplied()
        } else {
            onStatusChange("Could not apply wallpaper")
        }
    }
}
