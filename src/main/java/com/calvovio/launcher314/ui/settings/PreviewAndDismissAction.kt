/*
 * Captures the editor's current adjustments, publishes them with the source bitmap to
 * WallpaperPreviewBus, asks for the preview launcher and then closes the editor. It implements ()
 * -> Unit, so an instance can be handed straight to a click handler. While sourceBitmap is null,
 * nothing happens at all, including the dismiss.
 */
package com.calvovio.launcher314.ui.settings

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ColorFilter
import com.calvovio.launcher314.data.WallpaperPreviewBus

internal class PreviewAndDismissAction(
    private val sourceBitmap: Bitmap?,
    private val previewColorFilter: ColorFilter?,
    private val onRequestPreviewLauncher: () -> Unit,
    private val onDismiss: () -> Unit,
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val rotation: MutableIntState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
    private val cropL: MutableFloatState,
    private val cropT: MutableFloatState,
    private val cropR: MutableFloatState,
    private val cropB: MutableFloatState,
    private val brightness: MutableIntState,
    private val contrast: MutableIntState,
    private val saturation: MutableIntState,
    private val exposure: MutableIntState,
    private val highlights: MutableIntState,
    private val shadows: MutableIntState,
    private val tint: MutableIntState,
    private val temperature: MutableIntState,
    private val sharpness: MutableIntState,
    private val blur: MutableIntState,
    private val vignette: MutableIntState,
    private val filter: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // With a null bitmap the whole block is skipped, so neither callback runs and the bus is
        // left untouched.
        sourceBitmap?.let { bmp ->
                        val capturedEdit = snapshotEdit(
                            scale,
                            offsetX,
                            offsetY,
                            rotation,
                            flipH,
                            flipV,
                            cropL,
                            cropT,
                            cropR,
                            cropB,
                            brightness,
                            contrast,
                            saturation,
                            exposure,
                            highlights,
                            shadows,
                            tint,
                            temperature,
                            sharpness,
                            blur,
                            vignette,
                            filter
                        )
                        // The bus is written before onRequestPreviewLauncher runs, so whatever
                        // that callback starts can already read the entry.
                        WallpaperPreviewBus.setActivePreview(
                            WallpaperPreviewBus.PreviewEntry(bmp, capturedEdit, previewColorFilter)
                        )
                        WallpaperPreviewBus.setPendingResumeEdit(capturedEdit)
                        onRequestPreviewLauncher()
                        // Dismissing comes last, after the preview request has been issued.
                        onDismiss()
                    }
    }
}
