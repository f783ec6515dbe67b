/*
 * Maps an index to contentType(items[index]), just as PinnedAppsContentTypeLookup does.
 */
package com.calvovio.launcher314.ui.settings

internal class PinnedAppsContentTypeLookupDup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
