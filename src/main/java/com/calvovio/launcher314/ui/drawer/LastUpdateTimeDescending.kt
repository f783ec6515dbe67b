/*
 * Orders apps by last update time, most recent first; elements must be AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> lastUpdateTimeDescending(): Comparator<T> = kotlin.Comparator { a, b -> (b as AppInfo).lastUpdateTime.compareTo((a as AppInfo).lastUpdateTime) }
