/*
 * Graphics-layer block that forces offscreen compositing, so blend modes drawn inside the layer,
 * such as DstIn, affect only that layer's pixels.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.CompositingStrategy

internal object OffscreenLayer : kotlin.jvm.functions.Function1<androidx.compose.ui.graphics.GraphicsLayerScope, kotlin.Unit> {
    override fun invoke(layer: androidx.compose.ui.graphics.GraphicsLayerScope): Unit {
        layer.compositingStrategy = CompositingStrategy.Offscreen
    }
}
