package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Tracks whether a stack swipe is in progress or has just ended.
 * The lingering flag stays set for a second after the swipe stops.
 */
internal suspend fun updateSwipeLingering(
    isStackSwiping: Boolean,
    isSwipeLingering: MutableState<Boolean>
) {
    if (isStackSwiping) {
        isSwipeLingering.value = true
    } else if (isSwipeLingering.value) {
        // If this coroutine is cancelled during the delay, the flag stays true.
        delay(1000L)
        isSwipeLingering.value = false
    }
}
