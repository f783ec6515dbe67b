/*
 * Graphics-layer block that sets the layer's alpha to the folder-add progress, read each time the
 * block runs.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class FolderAddAlphaOne(
    private val folderAddProgress: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = folderAddProgress.value
    }
}
