/*
 * Computes the scrim's alpha the same way as the noise layer, with scrimMaxAlpha as the ceiling
 * and the fade value scaled by it during the drawer-to-home transition.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.ranges.coerceIn

/** Scrim alpha graphics layer. */
class ScrimAlphaLayer(
    private val drawerToHomeFadeAlpha: Float,
    private val scrimMaxAlpha: Float,
    private val drawerRangePx: Float,
    private val drawerToHomeActive: MutableState<Boolean>,
    private val effectiveSwipeY: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = if (drawerToHomeActive.value) drawerToHomeFadeAlpha * scrimMaxAlpha
        else {
            // The scrim is at full scrimMaxAlpha by progress 0.4, the point where content alpha
            // only begins to rise.
            val swipeProgress = (1f - effectiveSwipeY.value / drawerRangePx).coerceIn(0f, 1f)
            ((swipeProgress - 0.117f) / 0.283f).coerceIn(0f, 1f) * scrimMaxAlpha
        }
    }
}
