/*
 * Graphics-layer block that applies the current value of a shared Float state as the layer's
 * alpha.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class PreviewLabelAlphaLayer(
    private val previewLabelAlpha: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // The state is read inside the layer block, so alpha changes update the layer without
        // recomposition.
        scope.alpha = previewLabelAlpha.value
    }
}
