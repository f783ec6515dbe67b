/*
 * Returns true only when the grid is scrolled fully to its top, with the first item visible at
 * zero offset.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class GridAtTopCheck(
    private val gridState: LazyGridState
) : () -> Boolean {
    override fun invoke(): Boolean {
        return gridState.firstVisibleItemIndex == 0 && gridState.firstVisibleItemScrollOffset == 0
    }
}
