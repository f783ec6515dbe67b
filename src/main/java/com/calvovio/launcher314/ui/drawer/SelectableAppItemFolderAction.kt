/*
 * Holds a file-private lambda that takes an AppFolder and does nothing.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

private val SelectableAppItemFolderAction: (AppFolder) -> Unit = {}
