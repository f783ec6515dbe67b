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
        // A press is cancelled when the drag detector takes the pointer over; the drag's end or
        // cancel handler then deselects the thumb, so only a release deselects it here.
        if (scope.tryAwaitRelease()) {
            setLazyGridThumbSelected(isThumbSelected, false);DrawerScrollbarState.setActive(false)
        }
    }
}
