/*
 * Wraps togglePin as a no-argument tap handler that simply forwards.
 */
package com.calvovio.launcher314.ui.settings

private class TogglePinTap(private val togglePin: () -> Unit) : () -> Unit {
    override fun invoke() = togglePin()
}
