/*
 * Graphics-layer block that clips drawn content to the given folder shape; it sets both clip and
 * shape, since the shape only cuts the content when clip is true.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape

internal class FolderClipLayer(private val resolvedFolderClip: Shape) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.clip = true
        graphicsLayer.shape = resolvedFolderClip
    }
}
