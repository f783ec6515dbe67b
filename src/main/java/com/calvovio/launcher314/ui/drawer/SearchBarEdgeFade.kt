/*
 * Draws a fill whose sides shade from edgeColor into centerColor, then fades its top edge by the
 * edgeFade value.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class SearchBarEdgeFade(
    private val edgeColor: Color,
    private val centerColor: Color,
    private val edgeFade: State<Float>
) : kotlin.jvm.functions.Function1<DrawScope, kotlin.Unit> {
    override fun invoke(drawScope: DrawScope): Unit {
        // edgeColor sits at both ends, and centerColor holds the middle half, from 25% to 75% of
        // the width.
        drawScope.drawRect(
            brush = Brush.horizontalGradient(
                0f to edgeColor,
                0.25f to centerColor,
                0.75f to centerColor,
                1f to edgeColor
            )
        )
        // DstIn keeps the colors already drawn and scales their alpha by the mask's alpha. The top
        // keeps edgeFade's alpha, rising to full opacity at half height and staying opaque below
        // that. An edgeFade of 0 makes the top edge fully transparent.
        drawScope.drawRect(
            brush = Brush.verticalGradient(
                0.0f to Color.White.copy(alpha = edgeFade.value),
                0.5f to Color.White,
                1.0f to Color.White
            ),
            blendMode = BlendMode.DstIn
        )
    }
}
