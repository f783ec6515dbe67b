package com.calvovio.launcher314.ui.drawer

/** Compares values by a comparable selector. */
private class BySelectorComparator3<T : Any>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * Nulls sort first through compareValues; equal selections compare as 0.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
