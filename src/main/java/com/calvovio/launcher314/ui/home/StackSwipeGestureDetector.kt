package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Runs [trackStackSwipe] for every gesture on this pointer input. */
internal suspend fun PointerInputScope.detectStackSwipeGestures(isStackSwipeActive: MutableState<Boolean>) {
    // Tracking restarts after all pointers lift, so each new gesture sets the flag again.
    awaitEachGesture {
        trackStackSwipe(isStackSwipeActive)
    }
}
