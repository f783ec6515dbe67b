/*
 * Adapts a Compose state holding a set of Ints into a callback that replaces the whole set on each
 * call.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HoveredCellsSetter(
    private val hoveredWidgetCells: MutableState<Set<Int>>
) : Function1<Set<Int>, Unit> {

    override fun invoke(cells: Set<Int>) {
        hoveredWidgetCells.value = cells
    }
}
