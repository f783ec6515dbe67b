/*
 * Wraps one call to commitEdit in a no-argument callback object, so any code that takes a () ->
 * Unit can trigger it. The constructor takes the history list, the history index and the
 * twenty-two editor state holders, and invoke passes all of them on unchanged. Because it keeps
 * the holders rather than their values, any read inside commitEdit sees the values as they are
 * when invoke runs, not as they were when this object was built.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * None of these fields is read or written here; each is kept only to be forwarded.
 */
internal class CommitEditA(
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
    private val tintDelegate: MutableIntState,
    private val temperatureDelegate: MutableIntState,
    private val sharpnessDelegate: MutableIntState,
    private val blurDelegate: MutableIntState,
    private val vignetteDelegate: MutableIntState,
    private val filterDelegate: MutableState<String>,
    private val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The arguments are positional and many share a type, so swapping two float or int holders
        // would still compile and send commitEdit the wrong state. Keep this order in step with
        // commitEdit's parameter list.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate,
            temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate,
            filterDelegate, historyIdxDelegate)
    }
}
