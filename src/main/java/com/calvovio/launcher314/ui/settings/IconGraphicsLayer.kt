/*
 * Applies one uniform scale to both axes and a fixed alpha to a graphics layer, as a function
 * value usable wherever a GraphicsLayerScope block is expected.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class IconGraphicsLayer(
    private val iconScale: Float,
    private val iconAlpha: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = iconScale
                            graphicsLayer.scaleY = iconScale
                            graphicsLayer.alpha = iconAlpha
    }
}
