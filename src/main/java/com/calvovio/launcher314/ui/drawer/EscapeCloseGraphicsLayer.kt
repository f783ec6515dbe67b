/*
 * Drives an escape-close animation on a graphics layer. The animated value is read once per call
 * and used for both scales and alpha, so the content shrinks and fades together around a stored
 * pivot.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

internal class EscapeCloseGraphicsLayer(
    private val escapeCloseAnim: Animatable<Float, AnimationVector1D>,
    private val escapeCloseOriginX: MutableFloatState,
    private val escapeCloseOriginY: MutableFloatState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        val scale = escapeCloseAnim.value
        layer.scaleX = scale
        layer.scaleY = scale
        layer.alpha = scale
        // Both origins are clamped to 0..1 because TransformOrigin takes fractions of the layer
        // size, so a stored 1.3 pivots at the far edge.
        layer.transformOrigin = TransformOrigin(readEscapeCloseOriginX(escapeCloseOriginX).coerceIn(0f, 1f), readEscapeCloseOriginY(escapeCloseOriginY).coerceIn(0f, 1f))
    }
}
