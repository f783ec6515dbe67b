package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Marks the grid scrollbar thumb as selected when a vertical drag starts. */
internal class LazyGridDragStartHandler(
    private val isThumbSelected: MutableState<Boolean>,
) : Function1<Offset, Unit> {
    /** Selects the thumb and activates the drawer scrollbar. */
    override fun invoke(offset: Offset) { setLazyGridThumbSelected(isThumbSelected, true);DrawerScrollbarState.setActive(true) }
}
