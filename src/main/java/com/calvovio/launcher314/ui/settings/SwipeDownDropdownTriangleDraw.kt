/*
 * Fills a gray triangle that points down and is sized from the draw area, for the swipe-down
 * dropdown.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Corners scale with the size: a 40x20 area gives a tip at (20, 16) and top corners at (6, 4) and
 * (34, 4).
 */
internal object SwipeDownDropdownTriangleDraw : Function1<DrawScope, Unit> { override fun invoke(drawScope: DrawScope) { val path = Path().apply {
                            // Point down
                            moveTo(drawScope.size.width / 2f, drawScope.size.height * 0.8f)
                            // Top left
                            lineTo(drawScope.size.width * 0.15f, drawScope.size.height * 0.2f)
                            // Top right
                            lineTo(drawScope.size.width * 0.85f, drawScope.size.height * 0.2f)
                            close()
                        }
                        // drawPath uses its default fill style, so the triangle is solid.
                        drawScope.drawPath(path, Color.Gray) } }
