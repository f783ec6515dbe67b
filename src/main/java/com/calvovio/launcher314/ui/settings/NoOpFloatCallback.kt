/*
 * Private callback that accepts a Float value and ignores it entirely.
 */
package com.calvovio.launcher314.ui.settings

private object NoOpFloatCallback : (Float) -> Unit {
    override fun invoke(value: Float) {}
}
