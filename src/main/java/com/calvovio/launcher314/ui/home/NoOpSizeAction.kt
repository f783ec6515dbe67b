/*
 * File-private no-argument callback object whose invoke returns without any effect.
 */
package com.calvovio.launcher314.ui.home

private object NoOpSizeAction : () -> Unit {
    override fun invoke() {}
}
