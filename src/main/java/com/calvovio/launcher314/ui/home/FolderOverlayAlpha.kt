/*
 * Applies a fixed alpha captured at construction; a different value needs a new instance.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class FolderOverlayAlpha(
    private val folderOverlayAlpha: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = folderOverlayAlpha
    }
}
