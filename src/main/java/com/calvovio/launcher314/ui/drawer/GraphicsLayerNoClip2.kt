package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Disables drawing clip on the graphicsLayer `Modifier.graphicsLayer { }` scope. */
internal object GraphicsLayerNoClip2 : (GraphicsLayerScope) -> Unit {
    /**
     * Turns clipping off so drawing can extend past the layer's bounds.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.clip = false
    }
}
