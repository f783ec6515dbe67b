package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws a color tint overlay on top of widget content using srcAtop compositing.
 * srcAtop only draws where the layer already has content with alpha.
 */
internal class WidgetTintDrawer(
    private val showWidgetRedTint: Boolean,
    private val showWidgetBlueTint: Boolean,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // Content must be drawn first: SrcAtop tints only where the layer already has alpha, so
        // drawing the rect before would tint nothing.
        scope.drawContent()
        // Red takes priority when both flags are set; with neither set, only the content is drawn.
        when {
            showWidgetRedTint -> scope.drawRect(
                Color(0xFFFF6B6B).copy(alpha = 0.5f),
                blendMode = BlendMode.SrcAtop
            )
            showWidgetBlueTint -> scope.drawRect(
                Color(0xFF1A3D7A).copy(alpha = 0.7f),
                blendMode = BlendMode.SrcAtop
            )
        }
    }
}
