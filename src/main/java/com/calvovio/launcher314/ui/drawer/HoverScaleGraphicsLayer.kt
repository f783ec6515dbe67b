/*
 * Fixed layer block that enlarges content by 10% and makes it slightly translucent.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.GraphicsLayerScope

internal val HoverScaleGraphicsLayer: GraphicsLayerScope.() -> Unit = {
    scaleX = 1.1f
    scaleY = 1.1f
    alpha = 0.9f
}
