/*
 * Provides a Throwable handler that discards whatever it is given.
 */
package com.calvovio.launcher314.ui.home

private object IgnoreCancellation : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
