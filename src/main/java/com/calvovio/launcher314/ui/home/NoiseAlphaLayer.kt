/*
 * Computes the noise layer's alpha, scaled by noiseAlphaMax. During the drawer-to-home transition
 * it uses the shared fade value; otherwise it ramps with swipe progress.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.ranges.coerceIn

/** Noise drawable alpha graphics layer. */
class NoiseAlphaLayer(
    private val drawerToHomeFadeAlpha: Float,
    private val noiseAlphaMax: Float,
    private val drawerRangePx: Float,
    private val drawerToHomeActive: MutableState<Boolean>,
    private val effectiveSwipeY: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = if (drawerToHomeActive.value) drawerToHomeFadeAlpha * noiseAlphaMax
        else {
            // Alpha is 0 until progress 0.117 and reaches noiseAlphaMax at 0.4, since 0.117 +
            // 0.283 = 0.4. Progress 0.2585 gives half of noiseAlphaMax.
            val swipeProgress = (1f - effectiveSwipeY.value / drawerRangePx).coerceIn(0f, 1f)
            ((swipeProgress - 0.117f) / 0.283f).coerceIn(0f, 1f) * noiseAlphaMax
        }
    }
}
