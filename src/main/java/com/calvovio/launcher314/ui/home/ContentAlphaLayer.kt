/*
 * Sets a layer's alpha from shared state each time it runs: a fixed fade value while the
 * drawer-to-home transition is active, otherwise a ramp derived from how far the swipe has
 * travelled.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.ranges.coerceIn

/** Content alpha graphics layer. */
class ContentAlphaLayer(
    private val drawerToHomeFadeAlpha: Float,
    private val drawerRangePx: Float,
    private val drawerToHomeActive: MutableState<Boolean>,
    private val effectiveSwipeY: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = if (drawerToHomeActive.value) drawerToHomeFadeAlpha
        else {
            // Progress is 1 at offset 0 and 0 at drawerRangePx; alpha stays 0 below progress 0.4
            // and reaches 1 at 0.8, so offset 0.4×range gives progress 0.6 and alpha 0.5.
            val swipeProgress = (1f - effectiveSwipeY.value / drawerRangePx).coerceIn(0f, 1f)
            ((swipeProgress - 0.4f) / 0.4f).coerceIn(0f, 1f)
        }
    }
}
