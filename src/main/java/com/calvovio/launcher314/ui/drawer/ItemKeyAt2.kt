/*
 * Turns an item-based key function into an index-based one by reading items[index].
 */
package com.calvovio.launcher314.ui.drawer

internal class ItemKeyAt2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
