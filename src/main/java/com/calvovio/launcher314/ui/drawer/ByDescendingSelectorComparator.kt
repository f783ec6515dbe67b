package com.calvovio.launcher314.ui.drawer

/** Compares values by a comparable selector in reverse order. */
private class ByDescendingSelectorComparator<T : Any>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * Swapping the arguments reverses the order, so null selections sort last.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(b), selector(a))
}
