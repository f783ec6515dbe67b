/*
 * Orders apps by lowercased name ascending, so letter case does not affect order.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> nameAscending(): Comparator<T> = kotlin.Comparator { a, b -> (a as AppInfo).name.lowercase().compareTo((b as AppInfo).name.lowercase()) }
