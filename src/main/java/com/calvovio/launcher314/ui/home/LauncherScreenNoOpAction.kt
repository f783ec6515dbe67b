/*
 * Callback of type () -> Unit that does nothing, for places where one is required.
 */
package com.calvovio.launcher314.ui.home

object LauncherScreenNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
