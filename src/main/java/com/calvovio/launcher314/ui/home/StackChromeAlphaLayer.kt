/*
 * Graphics-layer block that sets the layer alpha from the stack chrome alpha state each time the
 * layer updates.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class StackChromeAlphaLayer(
    private val stackChromeAlpha: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = stackChromeAlpha.value
    }
}
