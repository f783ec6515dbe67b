/*
 * A second no-op callback that behaves the same as LauncherScreenNoOpAction.
 */
package com.calvovio.launcher314.ui.home

object LauncherScreenNoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
