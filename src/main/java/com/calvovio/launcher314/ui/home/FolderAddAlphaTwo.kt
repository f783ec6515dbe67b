/*
 * Sets layer alpha straight from the folder-add progress state, so changing the progress fades the
 * layer.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class FolderAddAlphaTwo(
    private val folderAddProgress: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = folderAddProgress.value
    }
}
