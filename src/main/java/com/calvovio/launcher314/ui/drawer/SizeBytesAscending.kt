/*
 * Orders apps by size in bytes, smallest first; elements must be AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> sizeBytesAscending(): Comparator<T> = kotlin.Comparator { a, b -> (a as AppInfo).sizeBytes.compareTo((b as AppInfo).sizeBytes) }
