/*
 * Copies dropZoneAlphaState's current value into the graphics layer's alpha. Because the state is
 * read inside the layer block, alpha changes skip recomposition.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class DropZoneAlphaLayer(
    private val dropZoneAlphaState: State<Float>
) : kotlin.jvm.functions.Function1<GraphicsLayerScope, kotlin.Unit> {
    override fun invoke(layer: GraphicsLayerScope): Unit {
        layer.alpha = dropZoneAlphaState.value
    }
}
