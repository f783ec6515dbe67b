package com.calvovio.launcher314.ui.settings

// Maps a list index to the content type of the item at that index.
internal fun FontsScreenItemsTypeLookup(
    contentType: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? {
    // Index must be within items or an exception is thrown.
    return { index -> contentType(items[index]) }
}
