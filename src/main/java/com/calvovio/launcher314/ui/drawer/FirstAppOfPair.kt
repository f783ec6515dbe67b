/*
 * Extracts the app from an app-and-score pair, discarding the score.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

val firstOfPair: (Pair<AppInfo, Double>) -> AppInfo = { it.first }
