package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Spans the full line width (used for header items). */
@OptIn(ExperimentalFoundationApi::class)
internal val IconPackDrawableGridItemSpan: LazyGridItemSpanScope.() -> GridItemSpan = {
    GridItemSpan(maxLineSpan)
}
