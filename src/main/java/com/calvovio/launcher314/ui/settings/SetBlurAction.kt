/*
 * Adapts a Float slider callback into an Int blur update.
 */
package com.calvovio.launcher314.ui.settings

internal class SetBlurAction(
    private val blurDelegate: androidx.compose.runtime.MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // toInt truncates toward zero, so 7.9 becomes 7 and -0.5 becomes 0.
        setBlur(blurDelegate, value.toInt())
    }
}
