/*
 * Maps a list index to the key computed for items[index].
 */
package com.calvovio.launcher314.ui.settings

internal class PinnedAppsKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
