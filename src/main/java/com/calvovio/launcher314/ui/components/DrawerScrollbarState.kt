package com.calvovio.launcher314.ui.components

/**
 * Whether the drawer's grid scrollbar is being pressed or dragged, so the home screen's drawer
 * swipe leaves that gesture to the scrollbar.
 */
object DrawerScrollbarState {
    @Volatile
    private var active = false

    val isActive: Boolean get() = active

    fun setActive(value: Boolean) {
        active = value
    }
}
