/*
 * Another zero-argument callback whose invoke returns Unit without any side effects.
 */
package com.calvovio.launcher314.ui.home

internal object NoOpActionH : () -> Unit {
    override fun invoke() = Unit
}
