/*
 * Graphics-layer block that turns off clipping, so content can draw outside the layer's bounds.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

object LauncherScreenGraphicsClipOff : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.clip = false
    }
}
