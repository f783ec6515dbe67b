/*
 * Marks a stack swipe as active for one gesture. It waits for any down, even one already consumed,
 * then watches the Initial pass until no pointer is pressed.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Keeps [isStackSwipeActive] true from the first down until every pointer is lifted. */
internal suspend fun AwaitPointerEventScope.trackStackSwipe(isStackSwipeActive: MutableState<Boolean>) {
    awaitFirstDown(requireUnconsumed = false)
    isStackSwipeActive.value = true
    try {
        var event = awaitPointerEvent(PointerEventPass.Initial)
        while (event.changes.any { it.pressed }) {
            event = awaitPointerEvent(PointerEventPass.Initial)
        }
    } finally {
        isStackSwipeActive.value = false
    }
}
