/*
 * A file-private singleton callback that accepts a String and does nothing.
 */
package com.calvovio.launcher314.ui.drawer

private object NoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) {}
}
