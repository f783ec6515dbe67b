/*
 * Orders apps newest install first; every element must be an AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> installTimeDescending(): Comparator<T> = kotlin.Comparator { a, b -> (b as AppInfo).installTime.compareTo((a as AppInfo).installTime) }
