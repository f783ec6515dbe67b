package com.calvovio.launcher314.ui.settings

// Maps a list index to the content type of the item at that index.
internal fun FontsScreenItemsTypeLookupSecond(
    contentType: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? {
    // Same as FontsScreenItemsTypeLookup; index must be within items.
    return { index -> contentType(items[index]) }
}
