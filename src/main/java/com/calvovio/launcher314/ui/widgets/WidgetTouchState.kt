package com.calvovio.launcher314.ui.widgets

/**
 * Global flag indicating a widget touch is active.
 */
object WidgetTouchState {
    /**
     * Volatile so a write on one thread is seen by readers on others.
     */
    @Volatile
    var isWidgetTouchActive: Boolean = false
}
