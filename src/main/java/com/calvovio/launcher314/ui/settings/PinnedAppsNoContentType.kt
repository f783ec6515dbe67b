/*
 * A content-type function that returns null for every item it gets.
 */
package com.calvovio.launcher314.ui.settings

internal object PinnedAppsNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
