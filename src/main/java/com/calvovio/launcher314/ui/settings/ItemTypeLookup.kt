package com.calvovio.launcher314.ui.settings

/** Lazy-list contentType lookup: resolve items[index] then apply the item's contentType fn. */
class ItemTypeLookup(
    private val typeFn: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws. typeFn may return null for any element.
     */
    override fun invoke(index: Int): Any? = typeFn(items[index])
}
