/*
 * Resets one colour adjustment, picked by key, to zero and then hands the full set of edit values
 * to commitEdit. The class is a no-argument function, so an instance can be passed wherever a ()
 * -> Unit callback is expected. Because the key is fixed at construction, each control needs its
 * own instance.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.setWallpaperDim

/**
 * Only the "dim" branch uses dimEffect and context, and dimEffect is not among the values passed
 * to commitEdit, so a dim reset also writes zero through context.setWallpaperDim.
 */
internal class DoubleTapAdjustReset(
    private val key: String,
    private val context: Context,
    private val brightness: MutableIntState,
    private val exposure: MutableIntState,
    private val contrast: MutableIntState,
    private val highlights: MutableIntState,
    private val shadows: MutableIntState,
    private val saturation: MutableIntState,
    private val tint: MutableIntState,
    private val temperature: MutableIntState,
    private val sharpness: MutableIntState,
    private val blur: MutableIntState,
    private val dimEffect: MutableIntState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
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
    private val vignette: MutableIntState,
    private val filter: MutableState<String>,
    private val historyIdx: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // A key that matches no branch, such as "vignette" or a misspelled name, leaves every
        // value as it was but still reaches the commitEdit call below.
        when (key) {
            "exposure"    -> exposure.setExposure(0)
            "sharpness"   -> sharpness.setSharpness(0)
            "contrast"    -> contrast.setContrast(0)
            "saturation"  -> saturation.setSaturation(0)
            "dim"         -> { dimEffect.setDimEffect(0); context.setWallpaperDim(0) }
            "blur"        -> blur.setBlur(0)
            "tint"        -> tint.setTint(0)
            "temperature" -> temperature.setTemperature(0)
            "highlights"  -> highlights.setHighlights(0)
            "brightness"  -> brightness.setBrightness(0)
            "shadows"     -> shadows.setShadows(0)
        }
        // Runs after the when, so commitEdit sees the zeroed value; the arguments follow
        // commitEdit's parameter order, not this constructor's.
        commitEdit(history, scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter, historyIdx)
    }
}
