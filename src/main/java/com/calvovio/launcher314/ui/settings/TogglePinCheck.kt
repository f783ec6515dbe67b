/*
 * Adapts a checked-change callback to togglePin, ignoring the boolean.
 */
package com.calvovio.launcher314.ui.settings

private class TogglePinCheck(private val togglePin: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = togglePin()
}
