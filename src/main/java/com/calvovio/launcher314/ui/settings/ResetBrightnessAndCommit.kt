/*
 * Resets brightness to 0 and then commits the full edit state, all from one () -> Unit callback
 * suited to a reset control. The brightness holder passed to setBrightness is the same object
 * later handed to commitEdit, so the reset and the commit act on shared state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Brightness is the first constructor parameter here, though it sits in its usual slot in the
 * commitEdit call. Construct this class using this order, not commitEdit's.
 */
internal class ResetBrightnessAndCommit(
    private val brightnessDelegate: androidx.compose.runtime.MutableIntState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val scaleDelegate: MutableFloatState,
    private val offsetXDelegate: MutableFloatState,
    private val offsetYDelegate: MutableFloatState,
    private val rotationDelegate: androidx.compose.runtime.MutableIntState,
    private val flipHDelegate: MutableState<Boolean>,
    private val flipVDelegate: MutableState<Boolean>,
    private val cropLDelegate: MutableFloatState,
    private val cropTDelegate: MutableFloatState,
    private val cropRDelegate: MutableFloatState,
    private val cropBDelegate: MutableFloatState,
    private val contrastDelegate: androidx.compose.runtime.MutableIntState,
    private val saturationDelegate: androidx.compose.runtime.MutableIntState,
    private val exposureDelegate: androidx.compose.runtime.MutableIntState,
    private val highlightsDelegate: androidx.compose.runtime.MutableIntState,
    private val shadowsDelegate: androidx.compose.runtime.MutableIntState,
    private val tintDelegate: androidx.compose.runtime.MutableIntState,
    private val temperatureDelegate: androidx.compose.runtime.MutableIntState,
    private val sharpnessDelegate: androidx.compose.runtime.MutableIntState,
    private val blurDelegate: androidx.compose.runtime.MutableIntState,
    private val vignetteDelegate: androidx.compose.runtime.MutableIntState,
    private val filterDelegate: MutableState<String>,
    private val historyIdxDelegate: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        // This runs before the commit so that whatever setBrightness stores is already in the
        // holder when commitEdit receives it. Swapping the two calls would commit the earlier
        // brightness.
        setBrightness(brightnessDelegate, 0)
        // The argument order is positional and must match commitEdit's parameters, with
        // brightnessDelegate back in its normal place among the Int adjustments.
        commitEdit(
            history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate,
            sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate
        )
    }
}
