/*
 * Wraps the same commitEdit call as CommitEdit in a () -> Unit object, holding the history list,
 * history index and every adjustment holder by reference. Constructing it reads no state, and each
 * invoke forwards the holders as they stand at that moment.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Because it implements the function type, an instance can be passed as a plain callback while its
 * captured holders stay inspectable as named fields.
 */
internal class CommitEditAlt(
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
        // Several neighbouring parameters share a type, such as the four crop edges and the run of
        // Int adjustments, so a misordered argument would still compile. This order must track
        // commitEdit's signature exactly.
        commitEdit(
            history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate,
            flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate,
            cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate,
            exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate,
            sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate
        )
    }
}
