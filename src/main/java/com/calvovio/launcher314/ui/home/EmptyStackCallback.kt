/*
 * Singleton no-op callback; invoking it does nothing and returns Unit.
 */
package com.calvovio.launcher314.ui.home

internal object EmptyStackCallback : () -> Unit {
    override fun invoke() = Unit
}
