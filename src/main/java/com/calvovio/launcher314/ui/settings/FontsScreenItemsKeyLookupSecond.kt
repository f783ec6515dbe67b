package com.calvovio.launcher314.ui.settings

// Maps a list index to the key of the item at that index.
internal fun FontsScreenItemsKeyLookupSecond(
    key: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? {
    // Same as FontsScreenItemsKeyLookup; index must be within items.
    return { index -> key(items[index]) }
}
