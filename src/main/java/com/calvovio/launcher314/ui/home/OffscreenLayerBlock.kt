/*
 * Layer block that forces offscreen compositing, so content renders into a separate buffer before
 * it is composited.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

object OffscreenLayerBlock : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.compositingStrategy = CompositingStrategy.Offscreen
    }
}
