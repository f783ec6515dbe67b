/*
 * Defines a file-private handler that ignores any AppFolder passed to it.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

private val SelectableAppItemFolderCallback: (AppFolder) -> Unit = {}
