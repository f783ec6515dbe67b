/*
 * Holds a file-private lambda that takes a Boolean and ignores it.
 */
package com.calvovio.launcher314.ui.drawer

private val SelectableAppItemBooleanCallback: (Boolean) -> Unit = {}
