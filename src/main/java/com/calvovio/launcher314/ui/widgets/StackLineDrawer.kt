/*
 * Returns a draw block, remembered per color, that draws one round-capped diagonal line from top
 * left to bottom right.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

@Composable
internal fun StackLineDrawer(stackColor: Color): DrawScope.() -> Unit {
    return remember(stackColor) {
        {
            // The ends sit at 8% and 92% of each side, so a 100 by 100 px area gets a line from
            // (8, 8) to (92, 92), with the 2 dp stroke turned into pixels at draw time.
            drawLine(
                color = stackColor,
                start = Offset(size.width * 0.08f, size.height * 0.08f),
                end = Offset(size.width * 0.92f, size.height * 0.92f),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round
            )
        }
    }
}
