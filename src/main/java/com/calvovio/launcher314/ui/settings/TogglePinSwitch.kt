/*
 * Adapts a switch's checked-change callback to togglePin, ignoring the value.
 */
package com.calvovio.launcher314.ui.settings

private class TogglePinSwitch(private val togglePin: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = togglePin()
}
