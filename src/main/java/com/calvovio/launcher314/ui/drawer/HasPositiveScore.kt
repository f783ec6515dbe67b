/*
 * True only for app-score pairs whose score is strictly above zero.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

val hasPositiveScore: (Pair<AppInfo, Double>) -> Boolean = { it.second > 0.0 }
