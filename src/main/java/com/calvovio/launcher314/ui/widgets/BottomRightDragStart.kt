/*
 * A drag-start callback that ignores the touch offset and marks "bottomRight" as the active handle
 * in shared state.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.ui.geometry.Offset

internal class BottomRightDragStart(
    private val activeHandleState: androidx.compose.runtime.MutableState<String?>
) : (Offset) -> Unit {
  override fun invoke(offset: Offset) {
    setActiveHandle(activeHandleState, "bottomRight")
  }
}
