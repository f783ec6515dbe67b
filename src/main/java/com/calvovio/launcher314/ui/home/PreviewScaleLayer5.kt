/*
 * Graphics-layer block that scales content by one factor on both axes; the factor is fixed at
 * construction.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope

private class PreviewScaleLayer5(
    private val previewSizeScale: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Setting both axes keeps the aspect ratio, so 0.5 draws at half width and half height.
        scope.scaleX = previewSizeScale
        scope.scaleY = previewSizeScale
    }
}
