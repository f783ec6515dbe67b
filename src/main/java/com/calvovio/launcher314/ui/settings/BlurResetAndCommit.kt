/*
 * Resets the blur setting in shared Compose state to zero, then passes every edit value, the edit
 * history list and its index state to commitEdit. Because it is a no-argument function object, it
 * can be used wherever a () -> Unit callback is expected. The caller owns all of this state; this
 * class only holds references to it.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

class BlurResetAndCommit(
    val blurDelegate: MutableIntState,
    val history: SnapshotStateList<DeviceWallpaperEdit>,
    val scaleDelegate: MutableFloatState,
    val offsetXDelegate: MutableFloatState,
    val offsetYDelegate: MutableFloatState,
    val rotationDelegate: MutableIntState,
    val flipHDelegate: MutableState<Boolean>,
    val flipVDelegate: MutableState<Boolean>,
    val cropLDelegate: MutableFloatState,
    val cropTDelegate: MutableFloatState,
    val cropRDelegate: MutableFloatState,
    val cropBDelegate: MutableFloatState,
    val brightnessDelegate: MutableIntState,
    val contrastDelegate: MutableIntState,
    val saturationDelegate: MutableIntState,
    val exposureDelegate: MutableIntState,
    val highlightsDelegate: MutableIntState,
    val shadowsDelegate: MutableIntState,
    val tintDelegate: MutableIntState,
    val temperatureDelegate: MutableIntState,
    val sharpnessDelegate: MutableIntState,
    val vignetteDelegate: MutableIntState,
    val filterDelegate: MutableState<String>,
    val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Zeroing has to come first so that commitEdit reads blur as 0 from this same state
        // object. Swapping these two lines would commit the old blur value.
        blurDelegate.intValue = 0
        // The arguments are positional and many share the type MutableIntState, so an argument in
        // the wrong place still compiles. Blur goes between sharpness and vignette here, even
        // though it is the first constructor parameter.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate, flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate, cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate, exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate)
    }
}
