package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Disables drawing clip on the graphicsLayer `Modifier.graphicsLayer { }` scope. */
internal object GraphicsLayerNoClip : (GraphicsLayerScope) -> Unit {
    /**
     * Content may draw outside the layer bounds; clipping stays off even if a shape is set.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.clip = false
    }
}
