package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Shows the scrollbar while scrolling if there is one; otherwise hides it after one second.
 */
internal class PinnedChipScrollbarHide(
    private val isScrolling: Boolean,
    private val hasScrollbar: Boolean,
    private val scrollbarVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Scrolling without a scrollbar takes the hide branch, like a stop.
        if (isScrolling && hasScrollbar) {
            scrollbarVisible.value = true
        } else {
            // If the coroutine is cancelled during this delay, visibility is left unchanged.
            delay(1000)
            scrollbarVisible.value = false
        }
    }
}
