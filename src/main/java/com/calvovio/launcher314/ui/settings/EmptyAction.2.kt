/*
 * A () -> Unit that does nothing when invoked.
 */
package com.calvovio.launcher314.ui.settings

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
