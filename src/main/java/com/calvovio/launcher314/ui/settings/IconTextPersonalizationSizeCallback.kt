/*
 * Int callback that ignores its argument and does nothing when invoked.
 */
package com.calvovio.launcher314.ui.settings

internal object IconTextPersonalizationSizeCallback : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
