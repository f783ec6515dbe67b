/*
 * Resets the exposure setting in shared Compose state to zero, then passes every edit value, the
 * edit history list and its index state to commitEdit. It is a no-argument function object, so it
 * can stand in for a () -> Unit callback. All the state it touches is owned by the caller and only
 * referenced here.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

class ExposureResetAndCommit(
    val exposureDelegate: MutableIntState,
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
    val highlightsDelegate: MutableIntState,
    val shadowsDelegate: MutableIntState,
    val tintDelegate: MutableIntState,
    val temperatureDelegate: MutableIntState,
    val sharpnessDelegate: MutableIntState,
    val blurDelegate: MutableIntState,
    val vignetteDelegate: MutableIntState,
    val filterDelegate: MutableState<String>,
    val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The reset must run before the commit so that commitEdit reads exposure as 0. Reversing
        // the order would commit the previous exposure.
        exposureDelegate.intValue = 0
        // Exposure is the first constructor parameter but goes between saturation and highlights
        // here. The arguments are positional and mostly the same type, so a misplaced one would
        // still compile.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate, flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate, cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate, exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate)
    }
}
