/*
 * Graphics-layer block that reads the current scrollbar alpha and writes it into the layer's alpha
 * each time the layer runs.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ScrollbarAlphaLayer(private val scrollbarAlpha: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = scrollbarAlpha.value
    }
}
