package com.calvovio.launcher314.ui.widgets

/**
 * Widgets sharing a stackId show as one stack: pages ordered by stackOrder, optionally advanced
 * by a slideshow with the given transition.
 */
object WidgetStack {
    const val TRANSITION_FADE = 1
}
