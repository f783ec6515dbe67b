/*
 * A key function that returns null for every item it is given.
 */
package com.calvovio.launcher314.ui.settings

internal object PinnedAppsNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
