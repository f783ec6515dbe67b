/*
 * Writes a slider position into contrast state, truncating toward zero, so 12.9 becomes 12 and
 * -3.7 becomes -3.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

class ContrastSlider(
    val contrastDelegate: MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        contrastDelegate.intValue = value.toInt()
    }
}
