package com.calvovio.launcher314.ui.drawer

/** Compares values by a comparable selector. */
private class BySelectorComparator1<T : Any>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * compareValues puts a null selection before any non-null one; equal selections give 0.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
