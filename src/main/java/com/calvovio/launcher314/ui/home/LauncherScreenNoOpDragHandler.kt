/*
 * Drag callback that ignores both the pointer change and the drag amount, and leaves the change
 * unconsumed.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

object LauncherScreenNoOpDragHandler : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
    }
}
