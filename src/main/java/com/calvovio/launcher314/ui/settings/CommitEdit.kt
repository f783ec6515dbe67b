/*
 * Bundles every editor adjustment holder, the edit history and the history index into one
 * zero-argument callable, so one object can go wherever a () -> Unit callback is expected. The
 * constructor only stores references, and nothing is read until invoke passes them all to
 * commitEdit.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Each field is the live state object, not a copy of its value, so a commit sees what the controls
 * hold at call time rather than at construction.
 */
internal class CommitEdit(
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
    private val brightnessDelegate: androidx.compose.runtime.MutableIntState,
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
        // The arguments are positional and many share a type, so two crop edges or two Int
        // adjustments could be swapped without a compile error. Keep this order matched to
        // commitEdit's parameters.
        commitEdit(
            history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate,
            sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate
        )
    }
}
