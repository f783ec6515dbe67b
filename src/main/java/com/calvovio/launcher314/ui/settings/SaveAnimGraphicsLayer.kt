package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize

// GraphicsLayer-phase lambda that applies the pre-crop → tight-crop zoom
// animation while the save animation is in phase 2.
//
// State reads inside `invoke`:
//   - `saveAnimPhase`             — only phase 2 applies the transform
//   - `preSaveEc*`                — pre-save crop edges
//   - `saveAnim.value`            — drives the zoom interpolation
//   - `previewSizePx`             — preview-frame dimensions for offset
internal class SaveAnimGraphicsLayer(
    private val saveAnim: Animatable<Float, AnimationVector1D>,
    private val saveAnimPhase: MutableIntState,
    private val preSaveEcR: MutableFloatState,
    private val preSaveEcL: MutableFloatState,
    private val preSaveEcB: MutableFloatState,
    private val preSaveEcT: MutableFloatState,
    private val previewSizePx: MutableState<IntSize>
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Any other phase leaves scale and translation unset, so the zoom appears only during
        // phase 2.
        if (saveAnimPhase.intValue != 2) return
        val tcR = preSaveEcR.floatValue
        val tcL = preSaveEcL.floatValue
        val tcB = preSaveEcB.floatValue
        val tcT = preSaveEcT.floatValue

        // Size and center of the pre-save crop rect in normalized coords.
        val srcSubjW = (tcR - tcL).coerceAtLeast(0.02f)
        // The 0.02 floor keeps an empty or inverted crop from dividing by zero and caps zoomTight
        // at 50.
        val srcSubjH = (tcB - tcT).coerceAtLeast(0.02f)
        val subjCenterU = (tcL + tcR) / 2f
        val subjCenterV = (tcT + tcB) / 2f

        // Zoom that fits the crop rect to the frame. Stays identity 1.0
        // when the animation value is 0.
        val zoomTight = 1f / maxOf(srcSubjW, srcSubjH)
        // Example: a crop 0.5 wide and 0.25 tall gives zoomTight 2; at saveAnim 0.5 the zoom is
        // 1.5.
        val zoom = 1f + (zoomTight - 1f) * saveAnim.value

        graphicsLayer.scaleX = zoom
        graphicsLayer.scaleY = zoom

        // Re-centre the crop rect at frame center.
        val frameDx = (previewSizePx.value.width * (0.5f - subjCenterU))
        val frameDy = (previewSizePx.value.height * (0.5f - subjCenterV))
        // Example: centre U 0.3 on a 1000 px frame gives frameDx 200; with zoomTight 2 at saveAnim
        // 1 the shift is 400 px.
        graphicsLayer.translationX = frameDx * zoomTight * saveAnim.value
        graphicsLayer.translationY = frameDy * zoomTight * saveAnim.value
    }
}
