/*
 * Wraps a call to doReset in a () -> Unit value so it can be handed to a click handler or a
 * similar callback. It holds every editor state holder plus the history list and its index by
 * reference. doReset therefore works on the live Compose state at the moment of the call, not on
 * values fixed when the object was built.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Here history comes after filter, unlike in DelayedCommitAction, and it is passed in that same
 * position to doReset. Keep the two parameter orders apart when editing either call.
 */
internal class ResetEditAction(
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val rotation: MutableIntState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
    private val cropL: MutableFloatState,
    private val cropT: MutableFloatState,
    private val cropR: MutableFloatState,
    private val cropB: MutableFloatState,
    private val brightness: MutableIntState,
    private val contrast: MutableIntState,
    private val saturation: MutableIntState,
    private val exposure: MutableIntState,
    private val highlights: MutableIntState,
    private val shadows: MutableIntState,
    private val tint: MutableIntState,
    private val temperature: MutableIntState,
    private val sharpness: MutableIntState,
    private val blur: MutableIntState,
    private val vignette: MutableIntState,
    private val filter: MutableState<String>,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val historyIdx: MutableIntState
) : () -> Unit {
    override fun invoke() {
                // No snapshot is taken first; doReset receives the holders themselves.
                doReset(
                    scale,
                    offsetX,
                    offsetY,
                    rotation,
                    flipH,
                    flipV,
                    cropL,
                    cropT,
                    cropR,
                    cropB,
                    brightness,
                    contrast,
                    saturation,
                    exposure,
                    highlights,
                    shadows,
                    tint,
                    temperature,
                    sharpness,
                    blur,
                    vignette,
                    filter,
                    history,
                    historyIdx
                )
    }
}
