package com.calvovio.launcher314.ui.drawer

/** Compares values by a comparable selector. */
private class BySelectorComparator2<T : Any>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * A null selection sorts before any non-null one; equal selections return 0.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
