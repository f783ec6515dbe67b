/*
 * Packages the edit history, the redo-availability flag, the history index and every editor state
 * holder into one zero-argument callback. The holders cover transform, crop, tone adjustments and
 * filter. Each invocation hands those same holders to wallpaperEditorRedo. That function therefore
 * works on the live states, not on values read when the callback was built.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

internal class WallpaperEditorRedoAction(
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val canRedo: State<Boolean>,
    private val historyIdx: MutableIntState,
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
) : () -> Unit {
    /**
     * Arguments are positional and must follow wallpaperEditorRedo's parameter order. Swapping two
     * same-typed holders, such as cropL and cropR or two adjustment ints, would still compile but
     * apply values to the wrong setting.
     */
    override fun invoke() = wallpaperEditorRedo(
        history, canRedo, historyIdx, scale, offsetX, offsetY, rotation, flipH, flipV,
        cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure,
        highlights, shadows, tint, temperature, sharpness, blur, vignette, filter,
    )
}
