/*
 * Graphics layer block that only turns clipping off, letting content draw past the layer bounds.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object ClipOffLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(gl: GraphicsLayerScope) { gl.clip = false }
}
