package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Hides the cell's graphics layer while it is a drag or drop-animation target. */
internal class DropAlphaLambda(
    private val isDragTarget: Boolean,
    private val isDropAnimTarget: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Alpha 0 hides the cell but keeps its layout slot, so its position still gets recorded.
        graphicsLayer.alpha = if (isDragTarget || isDropAnimTarget) 0f else 1f
    }
}
