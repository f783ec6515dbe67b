/*
 * Applies a blur render effect to a graphics layer, reading the shared blur setting on each
 * invocation and converting it to pixels with the held density.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// Maps the blur setting (0-100) to a blur radius of up to 25dp.
internal class BlurGraphicsLayerBlock(
    private val density: Density,
    private val blur: MutableIntState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.renderEffect = with(density) {
            // Both axes get the same radius: a setting of 40 gives 40 / 100 * 25 = 10dp. Clamp
            // repeats edge pixels instead of blurring toward transparency.
            BlurEffect(
                radiusX = (blur.intValue / 100f * 25f).dp.toPx(),
                radiusY = (blur.intValue / 100f * 25f).dp.toPx(),
                edgeTreatment = TileMode.Clamp
            )
        }
    }
}
