/*
 * Bundles optional icon styling for the drawer (clip shape, background color, shape name); every
 * field defaults to null.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.graphics.Shape

data class DrawerIconConfig(
    val iconClipShape: Shape? = null,
    val iconBgColor: Int? = null,
    val globalIconShapeName: String? = null
)
