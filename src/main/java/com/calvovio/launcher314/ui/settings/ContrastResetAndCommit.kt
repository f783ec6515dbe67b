/*
 * Resets the contrast adjustment to zero and records the result as an edit. The class holds every
 * editor state holder, so that when invoked as a zero-argument callback it can hand them all to
 * commitEdit. The history list and its index go to commitEdit along with them.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

private class ContrastResetAndCommit(
    private val contrast: MutableIntState, private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val scale: MutableFloatState, private val offsetX: MutableFloatState, private val offsetY: MutableFloatState,
    private val rotation: MutableIntState, private val flipH: MutableState<Boolean>, private val flipV: MutableState<Boolean>,
    private val cropL: MutableFloatState, private val cropT: MutableFloatState, private val cropR: MutableFloatState, private val cropB: MutableFloatState,
    private val brightness: MutableIntState, private val saturation: MutableIntState, private val exposure: MutableIntState, private val highlights: MutableIntState,
    private val shadows: MutableIntState, private val tint: MutableIntState, private val temperature: MutableIntState, private val sharpness: MutableIntState,
    private val blur: MutableIntState, private val vignette: MutableIntState, private val filter: MutableState<String>, private val historyIdx: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        // Zero is set before committing so the contrast state handed to commitEdit already holds
        // the reset value.
        contrast.intValue = 0
        // Every other adjustment is passed as it stands, so contrast is the only value this
        // callback changes.
        commitEdit(
            history = history, scale = scale, offsetX = offsetX, offsetY = offsetY,
            rotation = rotation, flipH = flipH, flipV = flipV,
            cL = cropL, cT = cropT, cR = cropR, cB = cropB,
            brightness = brightness, contrast = contrast, saturation = saturation, exposure = exposure,
            highlights = highlights, shadows = shadows, tint = tint, temperature = temperature,
            sharpness = sharpness, blur = blur, vignette = vignette, filter = filter,
            historyIdx = historyIdx
        )
    }
}
