/*
 * Wraps a call to commitEdit in an object that can be passed around as a no-argument callback. It
 * captures the history list, one state holder per edit setting (scale, offsets, rotation, flips,
 * crop edges, tone and effect levels, filter name) and the history index state. invoke hands all
 * of them on positionally. The holders are stored rather than their values, so commitEdit gets
 * whatever each holds at the moment invoke runs.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Implements Function0<Unit>, so an instance is accepted anywhere a () -> Unit is expected.
 */
private class CommitEditAction(private val history: SnapshotStateList<DeviceWallpaperEdit>, private val scaleDelegate: MutableFloatState, private val offsetXDelegate: MutableFloatState, private val offsetYDelegate: MutableFloatState, private val rotationDelegate: MutableIntState, private val flipHDelegate: MutableState<Boolean>, private val flipVDelegate: MutableState<Boolean>, private val cropLDelegate: MutableFloatState, private val cropTDelegate: MutableFloatState, private val cropRDelegate: MutableFloatState, private val cropBDelegate: MutableFloatState, private val brightnessDelegate: MutableIntState, private val contrastDelegate: MutableIntState, private val saturationDelegate: MutableIntState, private val exposureDelegate: MutableIntState, private val highlightsDelegate: MutableIntState, private val shadowsDelegate: MutableIntState, private val tintDelegate: MutableIntState, private val temperatureDelegate: MutableIntState, private val sharpnessDelegate: MutableIntState, private val blurDelegate: MutableIntState, private val vignetteDelegate: MutableIntState, private val filterDelegate: MutableState<String>, private val historyIdxDelegate: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        // Many arguments share the type MutableIntState or MutableFloatState, so swapping two of
        // them would still compile; keep this order matched to commitEdit's parameter list.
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
