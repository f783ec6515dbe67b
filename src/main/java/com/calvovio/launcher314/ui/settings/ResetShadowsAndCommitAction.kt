/*
 * Sets the shadows level to 0 and then commits the edit, as a single no-argument callback. The
 * constructor takes shadowsDelegate first, then the history list, the remaining setting holders
 * and the history index holder. invoke calls updateShadows with that holder and 0, then forwards
 * every holder to commitEdit. Holding references means both calls work on the current state
 * values.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Being a Function0<Unit>, an instance can be passed as a () -> Unit callback.
 */
private class ResetShadowsAndCommitAction(private val shadowsDelegate: MutableIntState, private val history: SnapshotStateList<DeviceWallpaperEdit>, private val scaleDelegate: MutableFloatState, private val offsetXDelegate: MutableFloatState, private val offsetYDelegate: MutableFloatState, private val rotationDelegate: MutableIntState, private val flipHDelegate: MutableState<Boolean>, private val flipVDelegate: MutableState<Boolean>, private val cropLDelegate: MutableFloatState, private val cropTDelegate: MutableFloatState, private val cropRDelegate: MutableFloatState, private val cropBDelegate: MutableFloatState, private val brightnessDelegate: MutableIntState, private val contrastDelegate: MutableIntState, private val saturationDelegate: MutableIntState, private val exposureDelegate: MutableIntState, private val highlightsDelegate: MutableIntState, private val tintDelegate: MutableIntState, private val temperatureDelegate: MutableIntState, private val sharpnessDelegate: MutableIntState, private val blurDelegate: MutableIntState, private val vignetteDelegate: MutableIntState, private val filterDelegate: MutableState<String>, private val historyIdxDelegate: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        // Placed before commitEdit so that commitEdit reads shadowsDelegate only after
        // updateShadows has run with 0.
        updateShadows(shadowsDelegate, 0)
        // shadowsDelegate, first in the constructor, goes here in its normal slot after
        // highlightsDelegate; the order must follow commitEdit's parameters, since swapping
        // same-typed holders would not fail to compile.
        commitEdit(
            history,
            scaleDelegate,
            offsetXDelegate,
            offsetYDelegate,
            rotationDelegate, flipHDelegate, flipVDelegate,
            cropLDelegate, cropTDelegate, cropRDelegate, cropBDelegate,
            brightnessDelegate,
            contrastDelegate,
            saturationDelegate,
            exposureDelegate,
            highlightsDelegate,
            shadowsDelegate,
            tintDelegate,
            temperatureDelegate,
            sharpnessDelegate,
            blurDelegate,
            vignetteDelegate,
            filterDelegate,
            historyIdxDelegate
        )
    }
}
