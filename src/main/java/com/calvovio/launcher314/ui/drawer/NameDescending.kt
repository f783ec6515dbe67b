/*
 * Orders apps by lowercased name descending, so letter case does not affect order.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> nameDescending(): Comparator<T> = kotlin.Comparator { a, b -> (b as AppInfo).name.lowercase().compareTo((a as AppInfo).name.lowercase()) }
