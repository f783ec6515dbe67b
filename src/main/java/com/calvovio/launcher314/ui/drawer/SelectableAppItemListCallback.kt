/*
 * Keeps a file-private lambda that ignores any AppInfo list, empty included.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

private val SelectableAppItemListCallback: (List<AppInfo>) -> Unit = {}
