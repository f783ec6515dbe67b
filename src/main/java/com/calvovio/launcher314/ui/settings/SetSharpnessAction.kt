/*
 * Turns a Float slider callback into an Int sharpness update.
 */
package com.calvovio.launcher314.ui.settings

internal class SetSharpnessAction(
    private val sharpnessDelegate: androidx.compose.runtime.MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Truncation toward zero means 3.99 becomes 3, so fractions never round up.
        setSharpness(sharpnessDelegate, value.toInt())
    }
}
