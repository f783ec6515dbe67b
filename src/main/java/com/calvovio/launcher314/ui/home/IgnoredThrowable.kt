/*
 * Defines a Throwable handler that silently drops any exception passed in.
 */
package com.calvovio.launcher314.ui.home

private object IgnoredThrowable : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
