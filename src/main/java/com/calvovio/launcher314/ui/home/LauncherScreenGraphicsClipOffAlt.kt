/*
 * Same effect as LauncherScreenGraphicsClipOff: a graphics-layer block that sets clip to false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

object LauncherScreenGraphicsClipOffAlt : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.clip = false
    }
}
