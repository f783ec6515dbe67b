/*
 * Orders apps by last update time, oldest first; elements must be AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> lastUpdateTimeAscending(): Comparator<T> = kotlin.Comparator { a, b -> (a as AppInfo).lastUpdateTime.compareTo((b as AppInfo).lastUpdateTime) }
