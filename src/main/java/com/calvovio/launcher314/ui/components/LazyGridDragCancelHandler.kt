package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableState

/** Clears the grid scrollbar thumb selection when a vertical drag is cancelled. */
internal class LazyGridDragCancelHandler(
    private val isThumbSelected: MutableState<Boolean>,
) : Function0<Unit> {
    /** Deselects the thumb and deactivates the drawer scrollbar. */
    override fun invoke() { setLazyGridThumbSelected(isThumbSelected, false);DrawerScrollbarState.setActive(false) }
}
