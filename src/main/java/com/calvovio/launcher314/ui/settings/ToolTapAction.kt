/*
 * Applies one geometry tool, chosen by key, to the rotation, flip, crop, scale and offset state,
 * passes all edit values to commitEdit, then animates a pager to a fixed page. The state change
 * comes first so that commitEdit receives the new values. The page scroll is launched last in
 * scope and does not block the caller.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToolTapAction(
    private val key: String,
    private val scope: CoroutineScope,
    private val rotation: MutableIntState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
    private val cropL: MutableFloatState,
    private val cropT: MutableFloatState,
    private val cropR: MutableFloatState,
    private val cropB: MutableFloatState,
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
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
    private val historyIdx: MutableIntState,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        // Rotation moves in quarter turns: adding 270 is one step left, so 0 becomes 270 and 90
        // becomes 0, while rotate_right takes 270 to 0; a start from 0 to 359 stays in that range.
        // Unknown keys change nothing but still commit and scroll.
        when (key) {
            "rotate_left"  -> rotation.setRotation((rotation.getRotation() + 270) % 360)
            "rotate_right" -> rotation.setRotation((rotation.getRotation() + 90) % 360)
            "flip_h"       -> flipH.setFlipH(!flipH.getFlipH())
            "flip_v"       -> flipV.setFlipV(!flipV.getFlipV())
            "reset_crop"   -> {
                // reset_crop restores left and top to 0 and right and bottom to 1, and also clears
                // rotation, flips, scale and offsets; colour values and the filter stay as they
                // are.
                cropL.setCropL(0f); cropT.setCropT(0f); cropR.setCropR(1f); cropB.setCropB(1f)
                rotation.setRotation(0); flipH.setFlipH(false); flipV.setFlipV(false)
                scale.setScale(1f); offsetX.setOffsetX(0f); offsetY.setOffsetY(0f)
            }
        }
        commitEdit(history, scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter, historyIdx)
        // launch returns at once, so invoke finishes before the animation does; cancelling scope
        // stops the scroll.
        scope.launch { pagerState.animateScrollToPage(page) }
    }
}
