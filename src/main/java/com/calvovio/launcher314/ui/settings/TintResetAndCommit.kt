/*
 * Combines a tint reset and a call to commitEdit in one () -> Unit object. The constructor takes
 * the tint holder first, then the history list, the remaining editor holders and the history
 * index. invoke sets tint and then hands every holder to commitEdit. Since the holders are shared,
 * the reset stays in effect for all other readers of the tint state after this call returns.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

internal class TintResetAndCommit(
    private val tintDelegate: MutableIntState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val scaleDelegate: MutableFloatState,
    private val offsetXDelegate: MutableFloatState,
    private val offsetYDelegate: MutableFloatState,
    private val rotationDelegate: MutableIntState,
    private val flipHDelegate: MutableState<Boolean>,
    private val flipVDelegate: MutableState<Boolean>,
    private val cropLDelegate: MutableFloatState,
    private val cropTDelegate: MutableFloatState,
    private val cropRDelegate: MutableFloatState,
    private val cropBDelegate: MutableFloatState,
    private val brightnessDelegate: MutableIntState,
    private val contrastDelegate: MutableIntState,
    private val saturationDelegate: MutableIntState,
    private val exposureDelegate: MutableIntState,
    private val highlightsDelegate: MutableIntState,
    private val shadowsDelegate: MutableIntState,
    private val temperatureDelegate: MutableIntState,
    private val sharpnessDelegate: MutableIntState,
    private val blurDelegate: MutableIntState,
    private val vignetteDelegate: MutableIntState,
    private val filterDelegate: MutableState<String>,
    private val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The reset must come before the commit. Any read of the holder inside commitEdit then
        // gets 0 instead of the earlier tint, for example -20. Reversing the lines would pass -20
        // along.
        tintDelegate.intValue = 0
        // tintDelegate leads the constructor but goes back here to its slot between shadows and
        // temperature. Same-typed holders in the wrong positions would still compile.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate,
            temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate,
            filterDelegate, historyIdxDelegate)
    }
}
