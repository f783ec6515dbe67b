/*
 * Wraps togglePin as a no-argument click handler that just forwards.
 */
package com.calvovio.launcher314.ui.settings

private class TogglePinClick(private val togglePin: () -> Unit) : () -> Unit {
    override fun invoke() = togglePin()
}
