/*
 * Graphics-layer block that sets the layer's alpha from the preview label alpha held in the given
 * state each time the layer is updated.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class PreviewLabelAlphaLayerB(private val previewLabelAlpha: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = previewLabelAlphaOf(previewLabelAlpha)
    }
}
