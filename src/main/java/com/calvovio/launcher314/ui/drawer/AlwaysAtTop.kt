/*
 * An argument-free provider that returns true on every call, whatever any list's state.
 */
package com.calvovio.launcher314.ui.drawer

internal object AlwaysAtTop : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
