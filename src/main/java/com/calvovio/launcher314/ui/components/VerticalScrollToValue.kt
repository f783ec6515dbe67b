package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

/** Scrolls a scroll state to a given pixel value. */
internal class VerticalScrollToValue(
    private val scrollState: ScrollState,
    private val newValue: Int,
) : suspend (CoroutineScope) -> Unit {
    /** Performs the scroll. */
    override suspend fun invoke(scope: CoroutineScope) { scrollState.scrollTo(newValue) }
}
