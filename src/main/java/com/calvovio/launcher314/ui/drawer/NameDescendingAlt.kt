/*
 * Orders apps by lowercased name descending, comparing exactly as nameDescending does.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> nameDescendingAlt(): Comparator<T> = Comparator { a, b -> (b as AppInfo).name.lowercase().compareTo((a as AppInfo).name.lowercase()) }
