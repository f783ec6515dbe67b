/*
 * Combines a saturation reset and a call to commitEdit in a single no-argument callback. The
 * constructor takes the saturation holder first, followed by the history list, the other editor
 * holders and the history index. invoke writes to saturation and then forwards everything. The
 * holder is shared with whoever built this object, so the reset is also seen by every other reader
 * of that state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Reset the editor's saturation to 0, then commit the current edit state to the history.
 */
internal class SaturationResetAndCommit(
    private val saturationDelegate: MutableIntState,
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
    private val exposureDelegate: MutableIntState,
    private val highlightsDelegate: MutableIntState,
    private val shadowsDelegate: MutableIntState,
    private val tintDelegate: MutableIntState,
    private val temperatureDelegate: MutableIntState,
    private val sharpnessDelegate: MutableIntState,
    private val blurDelegate: MutableIntState,
    private val vignetteDelegate: MutableIntState,
    private val filterDelegate: MutableState<String>,
    private val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // This write must come before commitEdit. Because commitEdit gets the holder itself, any
        // read inside it sees 0 rather than the previous value, say 35. Reversing the two lines
        // would pass 35 on instead.
        saturationDelegate.intValue = 0
        // saturationDelegate comes first in the constructor but returns here to its usual slot
        // between contrast and exposure. A misplaced same-typed holder would still compile.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate,
            temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate,
            filterDelegate, historyIdxDelegate)
    }
}
