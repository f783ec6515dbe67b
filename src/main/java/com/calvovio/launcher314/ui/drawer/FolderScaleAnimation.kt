/*
 * Graphics-layer block that grows and fades in a folder from an initial scale around a given pivot
 * as animation progress runs from 0 to 1.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.calvovio.launcher314.data.AppInfo

internal class FolderScaleAnimation(
    private val pivotX: Float,
    private val pivotY: Float,
    private val initialScaleX: Float,
    private val initialScaleY: Float,
    private val folderEscapedAppDelegate: MutableState<AppInfo?>,
    private val animationProgressDelegate: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit = graphicsLayer.run {
        // While an app has escaped the folder, the layer stays at full size but fully transparent.
        if (folderEscapedAppDelegate.value != null) {
            scaleX = 1f; scaleY = 1f; alpha = 0f
        } else {
            transformOrigin = TransformOrigin(pivotX, pivotY)
            // Linear blend: with initialScaleX 0.2 and progress 0.5, scaleX is 0.2 + 0.8 × 0.5 =
            // 0.6.
            scaleX = initialScaleX + (1f - initialScaleX) * animationProgressDelegate.value
            scaleY = initialScaleY + (1f - initialScaleY) * animationProgressDelegate.value
            alpha = animationProgressDelegate.value
        }
    }
}
