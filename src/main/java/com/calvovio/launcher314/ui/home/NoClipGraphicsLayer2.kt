/*
 * Singleton graphicsLayer block with the same effect as NoClipGraphicsLayer1: setting clip to
 * false leaves content unclipped.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

// Disable clipping
object NoClipGraphicsLayer2 : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.clip = false
    }
}
