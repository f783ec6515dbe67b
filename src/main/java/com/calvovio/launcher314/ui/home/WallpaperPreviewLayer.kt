package com.calvovio.launcher314.ui.home

import android.graphics.BitmapFactory
import androidx.compose.animation.core.animate
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.helpers.WallpaperHelper
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.roundToInt

/** In "custom" mode ([modeAndVersion] is the mode and the wallpaper cache version), the image the launcher draws itself. */
@Composable
internal fun CustomWallpaperBackground(modeAndVersion: Pair<String, Int>) {
    if (modeAndVersion.first != "custom") return
    val context = LocalContext.current
    val image = remember(modeAndVersion) {
        BitmapFactory.decodeFile(File(context.filesDir, WallpaperHelper.CUSTOM_WALLPAPER_FILE).path)?.asImageBitmap()
    } ?: return
    Image(bitmap = image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
}

/**
 * The edited wallpaper of [WallpaperPreviewBus.activePreview] behind the home content, rendered as Apply renders it
 * but for its scale and offset, which a pinch changes and which apply here as layers.
 */
@Composable
internal fun WallpaperPreviewBackground() {
    val preview = WallpaperPreviewBus.activePreview ?: return
    val context = LocalContext.current
    val edit = preview.edit
    val image = remember(preview.sourceBitmap, edit.copy(scale = 1f, offsetX = 0f, offsetY = 0f)) {
        val screen = context.resources.displayMetrics
        with(edit) {
            WallpaperHelper.renderEditedBitmap(
                context, preview.sourceBitmap, screen.widthPixels, screen.heightPixels, 1f, 0f, 0f, rotationDegrees, flipH, flipV,
                cropLeft, cropTop, cropRight, cropBottom, brightness, contrast, saturation, blur, vignette, filter, exposure,
                highlights, shadows, tint, temperature, sharpness
            ).asImageBitmap()
        }
    }
    Image(
        bitmap = image,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(edit.offsetX.roundToInt(), edit.offsetY.roundToInt()) }
            .graphicsLayer(PreviewScaleLayer1(edit.scale)),
    )
}

/**
 * Over the home while a wallpaper preview is shown: pinch and pan adjust it, a double tap eases it
 * back to its plain fit, Discard drops it and Apply sets it as the wallpaper after a confirm.
 */
@Composable
internal fun WallpaperPreviewControls() {
    val preview = WallpaperPreviewBus.activePreview ?: return
    val context = LocalContext.current
    val previewScope = rememberCoroutineScope()
    val showApplyConfirm = remember { mutableStateOf(false) }
    val isApplyingPreview = remember { mutableStateOf(false) }
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(Unit) { awaitEachGesture { recordPinchAnchor() } }
            .pointerInput(Unit) { detectTransformGestures { _, pan, zoom, rotation -> PreviewTransformAction(zoom, pan, rotation) } }
            .pointerInput(Unit) {
                detectTapGestures(onDoubleTap = {
                    val e = WallpaperPreviewBus.activePreview?.edit ?: return@detectTapGestures
                    previewScope.launch { animate(0f, 1f, block = WallpaperAnimationFrame(e.scale, 1f, e.offsetX, 0f, e.offsetY, 0f)) }
                })
            }
    ) {
        Row(Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Button(onClick = ClearPreviewAction) { Text("Discard") }
            Button(onClick = { showApplyConfirm.value = true }, enabled = !isApplyingPreview.value) { Text("Apply") }
        }
        if (isApplyingPreview.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
    if (showApplyConfirm.value) {
        AlertDialog(
            onDismissRequest = HideApplyConfirmAction(showApplyConfirm),
            text = { Text("Set this wallpaper on the home and lock screens?") },
            confirmButton = {
                TextButton(onClick = ApplyPreviewAction(preview, context, previewScope, showApplyConfirm, isApplyingPreview)) { Text("Set wallpaper") }
            },
            dismissButton = { TextButton(onClick = HideApplyConfirmAction(showApplyConfirm)) { Text("Cancel") } },
        )
    }
}
