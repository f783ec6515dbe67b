/*
 * Turns a call to commitEdit into an object that implements () -> Unit, so it can be stored and
 * called later as a plain callback. It captures the history list, its index and every editor state
 * holder, and invoke hands them all to commitEdit without reading or changing any of them. Because
 * the holders are shared objects rather than copied numbers, what commitEdit reads depends on the
 * state at the moment of invocation.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Each field exists only to be forwarded to commitEdit; this class adds no logic of its own.
 */
internal class CommitEditB(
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
        // Many neighbouring parameters have the same type, such as the four crop floats or the int
        // adjustment holders. If two of them were transposed, this call would still compile, so
        // the order must match commitEdit's signature exactly.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate,
            temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate,
            filterDelegate, historyIdxDelegate)
    }
}
