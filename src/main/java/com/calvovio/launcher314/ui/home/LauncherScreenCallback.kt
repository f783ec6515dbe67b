/*
 * File-private callback object whose invoke has an empty body.
 */
package com.calvovio.launcher314.ui.home

private object LauncherScreenCallback : () -> Unit {
    override fun invoke() {
    }
}
