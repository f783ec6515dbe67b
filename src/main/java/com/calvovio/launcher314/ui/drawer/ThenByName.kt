/*
 * Extends a comparator so that ties fall back to case-insensitive name order.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> Comparator<T>.thenByName(): Comparator<T> = Comparator { a, b ->
    val primary = this.compare(a, b)
    // Names are compared only when the primary comparator returns 0, and both elements must be
    // AppInfo.
    if (primary != 0) primary else (a as AppInfo).name.lowercase().compareTo((b as AppInfo).name.lowercase())
}
