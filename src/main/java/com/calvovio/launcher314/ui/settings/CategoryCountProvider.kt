/*
 * Supplies the number of category keys as a zero-argument function.
 */
package com.calvovio.launcher314.ui.settings

private class CategoryCountProvider(
    private val categoryKeys: List<String>
) : Function0<Int> {
    override fun invoke(): Int = categoryKeys.size
}
