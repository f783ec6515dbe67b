package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Marks the vertical scrollbar thumb as selected when a drag starts. */
internal class VerticalDragStartHandler(
    private val isThumbSelected: MutableState<Boolean>,
) : Function1<Offset, Unit> {
    /** Selects the thumb. */
    override fun invoke(offset: Offset) { setVerticalThumbSelected(isThumbSelected, true) }
}
