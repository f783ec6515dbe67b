/*
 * Plays a three-phase save animation, then turns a nested edit crop into the absolute crop and
 * records the result. invoke launches one coroutine that snapshots the edit crop, runs phases 1
 * and 2 back to back, and folds the snapshot into cropL/T/R/B. It then calls commitEdit and runs
 * phase 3. During phase 3 a child coroutine moves aspectOverride from the old preview aspect to
 * the new one on each frame. The caller shares the crop, phase and override states with the
 * composables that read them.
 */
package com.calvovio.launcher314.ui.settings

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.withFrameMillis
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the save transition in three animated phases, then folds the edit crop into the main crop,
 * records a history entry and blends the preview aspect ratio from the old crop to the new one.
 */
internal class WallpaperEditorSaveAnimation(
    private val scope: CoroutineScope,
    private val saveAnim: Animatable<Float, AnimationVector1D>,
    private val sourceBitmap: Bitmap,
    private val editCropL: MutableFloatState,
    private val preSaveEcL: MutableFloatState,
    private val editCropT: MutableFloatState,
    private val preSaveEcT: MutableFloatState,
    private val editCropR: MutableFloatState,
    private val preSaveEcR: MutableFloatState,
    private val editCropB: MutableFloatState,
    private val preSaveEcB: MutableFloatState,
    private val saveAnimPhase: MutableIntState,
    private val cropR: MutableFloatState,
    private val cropL: MutableFloatState,
    private val cropB: MutableFloatState,
    private val cropT: MutableFloatState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val rotation: MutableIntState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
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
    private val aspectOverride: MutableState<Float?>
) : () -> Unit {
    // Each call launches a separate coroutine in scope, so this object can serve directly as a
    // no-argument click handler.
    override fun invoke() {
        scope.launch {
            // The edit crop is copied before the 1000 ms of phases 1 and 2, and the crop math
            // reads only these copies.
            preSaveEcL.floatValue = editCropL.floatValue
            preSaveEcT.floatValue = editCropT.floatValue
            preSaveEcR.floatValue = editCropR.floatValue
            preSaveEcB.floatValue = editCropB.floatValue

            // Phase 1
            saveAnimPhase.intValue = 1
            // Each phase resets progress to 0 and suspends in animateTo until it reaches 1, so
            // saveAnimPhase always names the phase the current progress belongs to.
            saveAnim.snapTo(0f)
            saveAnim.animateTo(1f, tween(400, easing = FastOutSlowInEasing))

            // Phase 2
            saveAnimPhase.intValue = 2
            saveAnim.snapTo(0f)
            saveAnim.animateTo(1f, tween(600, easing = FastOutSlowInEasing))

            // Map the edit crop (relative to the current crop) into absolute crop coordinates
            val width = cropR.floatValue - cropL.floatValue
            val height = cropB.floatValue - cropT.floatValue
            // The edit values are fractions of the current crop. With cropL 0.2 and cropR 0.8
            // (width 0.6), edit L 0.25 and R 0.75 give 0.35 and 0.65. The right and bottom clamps
            // keep at least 0.01 of span.
            val newLeft = (cropL.floatValue + preSaveEcL.floatValue * width).coerceIn(0f, 1f)
            val newRight = (cropL.floatValue + preSaveEcR.floatValue * width).coerceIn(newLeft + 0.01f, 1f)
            val newTop = (cropT.floatValue + preSaveEcT.floatValue * height).coerceIn(0f, 1f)
            val newBottom = (cropT.floatValue + preSaveEcB.floatValue * height).coerceIn(newTop + 0.01f, 1f)
            cropL.floatValue = newLeft
            cropR.floatValue = newRight
            cropT.floatValue = newTop
            cropB.floatValue = newBottom
            // The edit crop goes back to the full 0..1 range so the folded crop is not applied a
            // second time.
            editCropL.floatValue = 0f
            editCropT.floatValue = 0f
            editCropR.floatValue = 1f
            editCropB.floatValue = 1f

            commitEdit(
                history, scale, offsetX, offsetY, rotation, flipH, flipV,
                cropL, cropT, cropR, cropB,
                brightness, contrast, saturation, exposure, highlights, shadows, tint,
                temperature, sharpness, blur, vignette, filter, historyIdx
            )

            // The old aspect uses the width and height taken before the fold. For a 1000x2000
            // bitmap, a 0.6 by 0.6 crop gives 0.5. A new 0.3 by 0.6 crop gives finAspect 0.25.
            val snapAspect = sourceBitmap.width * width / (sourceBitmap.height * height)
            val finAspect = sourceBitmap.width * (newRight - newLeft) / (sourceBitmap.height * (newBottom - newTop))

            // The preview starts phase 3 at the old crop's aspect.
            aspectOverride.value = snapAspect

            // Phase 3
            saveAnimPhase.intValue = 3
            saveAnim.snapTo(0f)
            // Blends the preview aspect from the old crop to the new one until the override is cleared
            launch {
                val startMillis = withFrameMillis { it }
                var t = 0f
                while (true) {
                    // The loop ends once the outer coroutine clears the override after the phase 3
                    // animation.
                    if (aspectOverride.value == null) break
                    val a = snapAspect
                    val b = finAspect
                    // The blend eases out over the first 0.134 of 280 ms, about 37.5 ms, and then
                    // holds at 1.
                    val blend = if (t < 0.134f) {
                        val p = t / 0.134f
                        // Ease-out quadratic
                        1f - (1f - p) * (1f - p)
                    } else 1f
                    if (a == b) {
                        aspectOverride.value = a
                    } else {
                        // This interpolation is geometric rather than linear. With a 0.5, b 0.25
                        // and blend 0.5, it gives 0.5 times the square root of 0.5, about 0.354.
                        aspectOverride.value = a * (b / a).pow(blend)
                    }
                    // t is updated after the assignment, so the first frame uses t 0. Each
                    // withFrameMillis suspends until the next frame.
                    t = ((withFrameMillis { it } - startMillis) / 280f).coerceIn(0f, 1f)
                }
            }
            saveAnim.animateTo(1f, tween(280, easing = FastOutSlowInEasing))
            // Clearing the override stops the blending loop, and phase 0 marks the editor idle.
            aspectOverride.value = null
            saveAnimPhase.intValue = 0
        }
    }
}
