/*
 * Maps a list index to the key computed for that item; out-of-range indices throw.
 */
package com.calvovio.launcher314.ui.widgets

@Suppress("LongMethod", "unused")
class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
