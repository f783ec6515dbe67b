package com.calvovio.launcher314.ui.home

import com.calvovio.launcher314.ui.widgets.PlacedWidget

/** Page count for the stack pager state; matches [stackWidgets] size. */
internal class StackPageCountProvider(
    private val stackWidgets: List<PlacedWidget>,
) : () -> Int {
    /**
     * The size is read on each call; an empty stackWidgets gives zero pages.
     */
    override fun invoke(): Int = stackWidgets.size
}
