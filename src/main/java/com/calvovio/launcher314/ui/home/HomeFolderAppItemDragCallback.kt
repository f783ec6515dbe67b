/*
 * No-op handler that accepts a drag offset and ignores it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset

internal object HomeFolderAppItemDragCallback : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
    }
}
