/*
 * Graphics layer block for a home-screen icon that moves it by the drag offset plus a resize
 * shift, and scales each axis by three multiplied factors.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class IconGraphicsLayerBlock(
    private val resizeShiftX: Float,
    private val resizeShiftY: Float,
    private val effectiveScale: Float,
    private val storedStretchX: Float,
    private val liveResizeX: Float,
    private val storedStretchY: Float,
    private val liveResizeY: Float,
    private val dragOffsetXState: MutableState<Float>,
    private val dragOffsetYState: MutableState<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            translationX = LauncherScreenLambdas.readDragOffsetX(dragOffsetXState) + resizeShiftX
            translationY = LauncherScreenLambdas.readDragOffsetY(dragOffsetYState) + resizeShiftY
            // Example: effectiveScale 1.2, stored stretch 1.5 and live resize 1.0 give scaleX 1.8.
            scaleX = effectiveScale * storedStretchX * liveResizeX
            scaleY = effectiveScale * storedStretchY * liveResizeY
        }
    }
}
