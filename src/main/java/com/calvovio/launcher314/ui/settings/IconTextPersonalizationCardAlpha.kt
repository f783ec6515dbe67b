/*
 * Graphics-layer block that sets alpha to 0.4, dimming whatever is drawn in that layer.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object IconTextPersonalizationCardAlpha : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = 0.4f
    }
}
