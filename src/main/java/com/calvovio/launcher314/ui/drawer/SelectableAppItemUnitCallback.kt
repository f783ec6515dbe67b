/*
 * Provides a file-private lambda with no arguments whose call has no effect.
 */
package com.calvovio.launcher314.ui.drawer

private val SelectableAppItemUnitCallback: () -> Unit = {}
