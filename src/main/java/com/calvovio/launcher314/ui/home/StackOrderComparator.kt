package com.calvovio.launcher314.ui.home

import com.calvovio.launcher314.ui.widgets.PlacedWidget

/** Orders placed widgets by their stack order, lowest first. */
class StackOrderComparator<T> : Comparator<PlacedWidget> {
    override fun compare(first: PlacedWidget, second: PlacedWidget): Int {
        // Equal stack orders return 0, so a stable sort keeps their input order.
        return compareValues(first.stackOrder, second.stackOrder)
    }
}
