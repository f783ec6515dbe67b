package com.calvovio.launcher314.ui.drawer

/** Forwards a grid content-type lookup by index to the caller-provided function. */
private class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be a valid position in items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
