package com.calvovio.launcher314.ui.widgets

private class ClearActiveHandle(
    private val activeHandleState: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {
  /**
   * Clears the active handle without touching the frame, unlike ResizeEndSnap.
   */
  override fun invoke() {
    setActiveHandle(activeHandleState, null)
  }
}
