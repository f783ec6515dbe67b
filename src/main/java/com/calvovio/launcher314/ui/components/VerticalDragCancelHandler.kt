package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableState

/** Clears the vertical scrollbar thumb selection when a drag is cancelled. */
internal class VerticalDragCancelHandler(
    private val isThumbSelected: MutableState<Boolean>,
) : Function0<Unit> {
    /** Deselects the thumb. */
    override fun invoke() { setVerticalThumbSelected(isThumbSelected, false) }
}
