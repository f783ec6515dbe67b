package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Keeps the grid scrollbar thumb selected while it is pressed. */
internal class LazyGridPressHandler(
    private val isThumbSelected: MutableState<Boolean>,
) : suspend (PressGestureScope, Offset) -> Unit {
    /** Selects the thumb, waits for release, then deselects it. */
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Selects on touch-down, before any drag begins.
        setLazyGridThumbSelected(isThumbSelected, true);DrawerScrollbarState.setActive(true)
        // The result is ignored, so the thumb is deselected whether the press is released or
        // cancelled.
        scope.tryAwaitRelease()
        setLazyGridThumbSelected(isThumbSelected, false);DrawerScrollbarState.setActive(false)
    }
}
