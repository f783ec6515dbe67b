/*
 * Sets a graphics layer's alpha to the current animation progress value, read each time the layer
 * block runs.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AlphaFromProgress(
    private val animationProgressDelegate: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit = graphicsLayer.run {
        alpha = animationProgressDelegate.value
    }
}
