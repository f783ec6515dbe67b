package com.calvovio.launcher314.ui.settings

// Maps a list index to the key of the item at that index.
internal fun FontsScreenItemsKeyLookup(
    key: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? {
    // Index must be within items, otherwise an IndexOutOfBoundsException is thrown.
    return { index -> key(items[index]) }
}
