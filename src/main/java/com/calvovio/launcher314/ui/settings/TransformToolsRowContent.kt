/*
 * Draws a rounded, translucent row of four buttons that turn the wallpaper preview by quarter
 * turns or mirror it on either axis. All editor state arrives as Compose state holders, so a click
 * writes straight into them and the caller sees the change on recomposition. Only rotation, flipH
 * and flipV are changed here; the other nineteen values are read as they stand and copied into
 * each DeviceWallpaperEdit snapshot. editHistory and editHistoryIndex belong to the caller and are
 * updated together on every click.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.R
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Floating transform-tools row: rotate left/right and flip horizontal/vertical.
 * Each action applies the change, then records the new edit state in the history.
 */
@Composable
internal fun AnimatedVisibilityScope.TransformRowContent(
    rotation: MutableIntState,
    scaleF: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState,
    cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState,
    saturation: MutableIntState, exposure: MutableIntState,
    highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState,
    sharpness: MutableIntState, blur: MutableIntState, vignette: MutableIntState,
    activeFilterPreset: MutableState<String>,
    editHistory: SnapshotStateList<DeviceWallpaperEdit>,
    editHistoryIndex: MutableIntState
) {
    // Every button follows one order: apply the change, drop redo entries past editHistoryIndex,
    // push a snapshot of the changed state and point the index at it, as commitEdit does, so undo
    // steps back to the entry before.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black.copy(alpha = 0.55f))
            .border(1.dp, Color(0xFF888888), RoundedCornerShape(12.dp))
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Adding 360 before the modulo keeps the result non-negative, since Kotlin's % keeps the
        // sign of the left operand: from 0 it gives (0 - 90 + 360) % 360 = 270 instead of -90, and
        // from 90 it gives 0. This holds while rotation stays within 0..359. removeRange needs
        // editHistoryIndex + 1 to lie between 0 and the list size; when the index already points
        // at the last entry, the range is empty and nothing is dropped.
        FloatingTransformIconPainter(painterResource(R.drawable.ic_rotate_left_spectrum), "Rotate left",
            onClick = {
                rotation.intValue = (rotation.intValue - 90 + 360) % 360
                editHistory.removeRange(editHistoryIndex.intValue + 1, editHistory.size)
                editHistory.add(DeviceWallpaperEdit(rotation.intValue, scaleF.floatValue, offsetX.floatValue, offsetY.floatValue, flipH.value, flipV.value, cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue, brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue, shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, activeFilterPreset.value))
                editHistoryIndex.intValue = editHistory.size - 1
            })
        // Wraps at a full turn: 270 becomes (270 + 90) % 360 = 0. Trimming example: with five
        // entries and the index at 2, entries 3 and 4 are removed, the new snapshot lands at
        // position 3 and the index becomes 3, so no redo entries remain past it.
        FloatingTransformIconPainter(painterResource(R.drawable.ic_rotate_right_spectrum), "Rotate right",
            onClick = {
                rotation.intValue = (rotation.intValue + 90) % 360
                editHistory.removeRange(editHistoryIndex.intValue + 1, editHistory.size)
                editHistory.add(DeviceWallpaperEdit(rotation.intValue, scaleF.floatValue, offsetX.floatValue, offsetY.floatValue, flipH.value, flipV.value, cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue, brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue, shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, activeFilterPreset.value))
                editHistoryIndex.intValue = editHistory.size - 1
            })
        // The flag is inverted before the snapshot is built, so the new entry holds the new value.
        // Pressing twice restores the original image but leaves two entries in the history, one
        // per press.
        FloatingTransformIcon(Icons.Outlined.SwapHoriz, "Flip horizontal", flipH.value,
            onClick = {
                flipH.value = !flipH.value
                editHistory.removeRange(editHistoryIndex.intValue + 1, editHistory.size)
                editHistory.add(DeviceWallpaperEdit(rotation.intValue, scaleF.floatValue, offsetX.floatValue, offsetY.floatValue, flipH.value, flipV.value, cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue, brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue, shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, activeFilterPreset.value))
                editHistoryIndex.intValue = editHistory.size - 1
            })
        // This follows the horizontal flip's order, so the snapshot captures flipV after it is
        // inverted.
        FloatingTransformIcon(Icons.Outlined.SwapVert, "Flip vertical", flipV.value,
            onClick = {
                flipV.value = !flipV.value
                editHistory.removeRange(editHistoryIndex.intValue + 1, editHistory.size)
                editHistory.add(DeviceWallpaperEdit(rotation.intValue, scaleF.floatValue, offsetX.floatValue, offsetY.floatValue, flipH.value, flipV.value, cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue, brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue, shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, activeFilterPreset.value))
                editHistoryIndex.intValue = editHistory.size - 1
            })
    }
}
