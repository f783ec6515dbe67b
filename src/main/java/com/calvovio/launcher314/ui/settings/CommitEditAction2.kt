/*
 * Packages a commitEdit call as a no-argument callback object. The constructor stores the edit
 * history list, the state holder of each editable setting and the history index holder, and invoke
 * forwards them unchanged in one call. Only references are held, so any reads commitEdit makes see
 * the values current when invoke is called, not those at construction time.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * As a Function0<Unit>, this class can stand in for a () -> Unit lambda.
 */
private class CommitEditAction2(private val history: SnapshotStateList<DeviceWallpaperEdit>, private val scaleDelegate: MutableFloatState, private val offsetXDelegate: MutableFloatState, private val offsetYDelegate: MutableFloatState, private val rotationDelegate: MutableIntState, private val flipHDelegate: MutableState<Boolean>, private val flipVDelegate: MutableState<Boolean>, private val cropLDelegate: MutableFloatState, private val cropTDelegate: MutableFloatState, private val cropRDelegate: MutableFloatState, private val cropBDelegate: MutableFloatState, private val brightnessDelegate: MutableIntState, private val contrastDelegate: MutableIntState, private val saturationDelegate: MutableIntState, private val exposureDelegate: MutableIntState, private val highlightsDelegate: MutableIntState, private val shadowsDelegate: MutableIntState, private val tintDelegate: MutableIntState, private val temperatureDelegate: MutableIntState, private val sharpnessDelegate: MutableIntState, private val blurDelegate: MutableIntState, private val vignetteDelegate: MutableIntState, private val filterDelegate: MutableState<String>, private val historyIdxDelegate: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        // The arguments are positional and most share a type with their neighbours, so the
        // compiler will not catch a reordering; this sequence must follow commitEdit's parameters,
        // with crop left, top, right, bottom and the tone levels in this order.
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
