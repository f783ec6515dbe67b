/*
 * Turns a list index into the key computed for the app at that index.
 */
package com.calvovio.launcher314.ui.settings

class HideAppItemKey(
    private val key: (HideAppInfo) -> Any,
    private val items: List<HideAppInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
