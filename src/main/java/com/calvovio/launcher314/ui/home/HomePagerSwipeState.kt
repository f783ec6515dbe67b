package com.calvovio.launcher314.ui.home

// Swipe settle flags shared across components.
object HomePagerSwipeState {
    // True while the dock is settling after a swipe.
    @Volatile var isDockSettling: Boolean = false

    // True while the home pager is settling after a swipe.
    @Volatile var isSettling: Boolean = false
}
