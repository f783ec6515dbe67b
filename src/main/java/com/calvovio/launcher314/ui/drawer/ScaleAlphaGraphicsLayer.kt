/*
 * Applies a scale and alpha fixed at construction, scaling both axes equally. New values need a
 * new instance.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ScaleAlphaGraphicsLayer(
    private val currentScale: Float,
    private val currentAlpha: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = currentScale
        layer.scaleY = currentScale
        layer.alpha = currentAlpha
    }
}
