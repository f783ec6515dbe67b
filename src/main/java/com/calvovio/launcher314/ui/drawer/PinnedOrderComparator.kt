/*
 * Orders apps by the position of their package name in pinnedOrder.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

/**
 * Unlisted packages get index -1, so they sort ahead of every pinned app.
 */
fun <T> pinnedOrderComparator(pinnedOrder: List<String>): Comparator<T> = Comparator { a, b ->
    val ai = pinnedOrder.indexOf((a as AppInfo).packageName)
    val bi = pinnedOrder.indexOf((b as AppInfo).packageName)
    ai.compareTo(bi)
}
