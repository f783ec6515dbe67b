/*
 * Fills a gray, downward-pointing triangle scaled to the draw area, for use as a dropdown
 * indicator.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Corners are fractions of the current size: a 24x24 area gives a tip at (12, 19.2) and top
 * corners at (3.6, 4.8) and (20.4, 4.8).
 */
internal object GestureCardDropdownTriangleDraw : Function1<DrawScope, Unit> { override fun invoke(drawScope: DrawScope) { val path = Path().apply {
                            // Point down
                            moveTo(drawScope.size.width / 2f, drawScope.size.height * 0.8f)
                            // Top left
                            lineTo(drawScope.size.width * 0.15f, drawScope.size.height * 0.2f)
                            // Top right
                            lineTo(drawScope.size.width * 0.85f, drawScope.size.height * 0.2f)
                            close()
                        }
                        // drawPath fills the closed path by default.
                        drawScope.drawPath(path, Color.Gray) } }
