package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope

/** Scrolls a lazy grid to a given item index. */
internal class LazyGridScrollToItem(
    private val gridState: LazyGridState,
    private val targetIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /** Performs the scroll. */
    override suspend fun invoke(scope: CoroutineScope) { gridState.scrollToItem(targetIndex) }
}
