/*
 * Waits 350 milliseconds inside a coroutine and then hands the wallpaper editor's current state
 * holders, the edit history list and its index to commitEdit. The class only stores references to
 * shared Compose state, so commitEdit sees whatever values those holders carry once the wait ends,
 * not the values they had when the object was built.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/**
 * Every holder is kept by reference, and no value is read or copied at construction.
 */
internal class DelayedCommitAction(
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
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
    private val historyIdx: MutableIntState
) {
    suspend operator fun invoke() {
            // delay is cancellable: if the calling coroutine is cancelled during these 350 ms, it
            // throws CancellationException and commitEdit never runs. A caller that cancels and
            // relaunches on every change therefore commits only after 350 ms pass without a new
            // change.
            kotlinx.coroutines.delay(350)
            commitEdit(
                history,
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
                historyIdx
            )
    }
}
