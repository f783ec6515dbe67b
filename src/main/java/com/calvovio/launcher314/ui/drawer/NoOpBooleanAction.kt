/*
 * A file-private singleton callback that takes a Boolean and does nothing.
 */
package com.calvovio.launcher314.ui.drawer

private object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
