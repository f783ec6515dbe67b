/*
 * Orders apps by size in bytes, largest first; elements must be AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

fun <T> sizeBytesDescending(): Comparator<T> = kotlin.Comparator { a, b -> (b as AppInfo).sizeBytes.compareTo((a as AppInfo).sizeBytes) }
