package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Icon pack grid: span for an item that takes the whole line.
 */
internal object MaxLineSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan is the number of cells in a grid line, so the item fills it, e.g. 4 of 4
     * columns.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(scope.maxLineSpan)
}
