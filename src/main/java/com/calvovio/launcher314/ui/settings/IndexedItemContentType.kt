/*
 * Adapts a per-item content-type function to the index-based form by reading items[index].
 */
package com.calvovio.launcher314.ui.settings

class IndexedItemContentType(
    private val contentType: (Any) -> Nothing?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
