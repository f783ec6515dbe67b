/*
 * Coroutine block, launched by RemoveScreenClickAction, that animates the pager to logical page
 * targetAfter.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class AnimateToPageAction(
    private val pagerState: PagerState,
    private val targetAfter: Int,
    private val totalPages: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The page count is read from totalPages when the block runs, not when the action is
            // built.
            pagerState.animateToLogical(readTotalPages(totalPages), targetAfter)
        } catch (e: CancellationException) {
            // cancellation is ignored
        }
    }
}
