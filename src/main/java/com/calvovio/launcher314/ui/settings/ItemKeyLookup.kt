package com.calvovio.launcher314.ui.settings

/** Lazy-list key lookup: resolve items[index] then apply the item's key function. */
class ItemKeyLookup(
    private val keyFn: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws. keyFn receives the element itself, which may be null.
     */
    override fun invoke(index: Int): Any = keyFn(items[index])
}
