/*
 * Consumes each drag movement, then passes the offset's x and y to whatever callback the State
 * holds at that moment.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

private class DragZoneOnDragAction(
    private val currentOnDrag: State<(Float, Float) -> Unit>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Consuming marks this movement as handled for other pointer handlers.
        change.consume()
        currentOnDrag.value.invoke(offset.x, offset.y)
    }
}
