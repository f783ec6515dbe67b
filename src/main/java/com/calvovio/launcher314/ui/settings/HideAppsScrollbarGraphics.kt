/*
 * Sets the layer alpha from the scrollbar alpha state; read inside the layer block, changes skip
 * recomposition.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class HideAppsScrollbarGraphics(
    private val scrollbarAlpha: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = scrollbarAlpha.value
    }
}
