/*
 * Shows the scrollbar at once while scrolling when there is one; in every other case waits one
 * second, then hides it.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideAppsScrollbarFade(
    isScrolling: Boolean,
    hasScrollbar: Boolean,
    scrollbarVisible: MutableState<Boolean>
) {
    if (isScrolling && hasScrollbar) {
        scrollbarVisible.value = true
    } else {
        delay(1000)
        scrollbarVisible.value = false
    }
}
