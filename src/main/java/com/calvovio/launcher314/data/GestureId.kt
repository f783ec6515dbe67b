package com.calvovio.launcher314.data

/** Home-screen gestures that can be given an action. */
enum class GestureId {
    SWIPE_UP,
    SWIPE_DOWN,
    SWIPE_RIGHT,
    DOUBLE_TAP
}
