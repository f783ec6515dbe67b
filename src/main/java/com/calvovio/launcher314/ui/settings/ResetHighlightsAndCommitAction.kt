/*
 * Sets the highlights level to 0 and then commits the edit, all as one no-argument callback. The
 * constructor takes highlightsDelegate first, then the history list, the other setting holders and
 * the history index holder. invoke calls updateHighlights with that holder and 0, then passes
 * every holder to commitEdit. The holders are kept by reference, so both calls act on live state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * A Function0<Unit>, usable wherever a () -> Unit callback is expected.
 */
private class ResetHighlightsAndCommitAction(private val highlightsDelegate: MutableIntState, private val history: SnapshotStateList<DeviceWallpaperEdit>, private val scaleDelegate: MutableFloatState, private val offsetXDelegate: MutableFloatState, private val offsetYDelegate: MutableFloatState, private val rotationDelegate: MutableIntState, private val flipHDelegate: MutableState<Boolean>, private val flipVDelegate: MutableState<Boolean>, private val cropLDelegate: MutableFloatState, private val cropTDelegate: MutableFloatState, private val cropRDelegate: MutableFloatState, private val cropBDelegate: MutableFloatState, private val brightnessDelegate: MutableIntState, private val contrastDelegate: MutableIntState, private val saturationDelegate: MutableIntState, private val exposureDelegate: MutableIntState, private val shadowsDelegate: MutableIntState, private val tintDelegate: MutableIntState, private val temperatureDelegate: MutableIntState, private val sharpnessDelegate: MutableIntState, private val blurDelegate: MutableIntState, private val vignetteDelegate: MutableIntState, private val filterDelegate: MutableState<String>, private val historyIdxDelegate: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        // This runs before commitEdit, so whatever commitEdit reads from highlightsDelegate is
        // read after this update with 0.
        updateHighlights(highlightsDelegate, 0)
        // highlightsDelegate comes first in the constructor but goes here in its usual slot after
        // exposureDelegate; this positional order must match commitEdit, because same-typed
        // holders in swapped slots would still compile.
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
