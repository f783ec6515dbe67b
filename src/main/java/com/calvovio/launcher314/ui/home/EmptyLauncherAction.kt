/*
 * A zero-argument callback that does nothing, for places that need an action.
 */
package com.calvovio.launcher314.ui.home

internal object EmptyLauncherAction : () -> Unit {
    override fun invoke() = Unit
}
