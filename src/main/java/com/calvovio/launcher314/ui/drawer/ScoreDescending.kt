/*
 * Orders app-score pairs highest score first by comparing b against a.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

val scoreDescending = kotlin.Comparator<Pair<AppInfo, Double>> { a, b -> b.second.compareTo(a.second) }
