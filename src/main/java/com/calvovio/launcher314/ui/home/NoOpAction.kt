/*
 * File-private object NoOpActionD is a no-argument callback whose invoke does nothing.
 */
package com.calvovio.launcher314.ui.home

private object NoOpActionD : () -> Unit {
    override fun invoke() {}
}
