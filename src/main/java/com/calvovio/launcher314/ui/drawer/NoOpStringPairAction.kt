/*
 * A file-private singleton callback that accepts two Strings and ignores both.
 */
package com.calvovio.launcher314.ui.drawer

private object NoOpStringPairAction : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {}
}
