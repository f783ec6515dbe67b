package com.calvovio.launcher314.ui.drawer

import kotlin.comparisons.compareValues

/**
 * Comparator that compares by a key-selector function, equivalent to
 * kotlin.comparisons.compareBy { selector(it) }.
 */
internal class SelectorComparator<T>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Nulls sort before non-null keys, and two nulls compare equal.
        return compareValues(selector(a), selector(b))
    }
}
