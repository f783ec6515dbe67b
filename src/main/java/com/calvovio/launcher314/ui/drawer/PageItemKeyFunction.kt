/*
 * Keys page cells: apps by package and user serial (0 if null), folders by id, other slots by page
 * and index.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/** Resolves drawer grid keys for the cells of one page. */
internal class PageItemKeyFunction(
    private val pageItems: List<Any?>,
    private val pageIndex: Int
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Indices beyond the list count as empty slots: index 5 on page 2 gives empty_2_5.
        val item = if (index < pageItems.size) pageItems[index] else null
        return when (item) {
            is AppInfo -> "app_${item.packageName}_u${item.userSerial ?: 0L}"
            is AppFolder -> "folder_${item.id}"
            else -> "empty_${pageIndex}_$index"
        }
    }
}
