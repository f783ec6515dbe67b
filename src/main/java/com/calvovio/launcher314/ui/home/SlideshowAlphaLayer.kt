/*
 * Graphics-layer block that copies the slideshow animation's current value into the layer alpha;
 * reading it at layer time avoids recomposing on every frame.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class SlideshowAlphaLayer(
    private val slideshowAlpha: Animatable<Float, AnimationVector1D>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = slideshowAlpha.value
    }
}
