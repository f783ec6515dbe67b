/*
 * Maps any float input to zero, ignoring the argument.
 */
package com.calvovio.launcher314.ui.drawer

private object ZeroFloat : (Float) -> Float {
    override fun invoke(value: Float): Float = 0f
}
