package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Disables drawing clip on the graphicsLayer `Modifier.graphicsLayer { }` scope. */
internal object GraphicsLayerNoClip3 : (GraphicsLayerScope) -> Unit {
    /**
     * With clip off, children can render outside this layer's bounds.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.clip = false
    }
}
