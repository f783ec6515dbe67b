/*
 * Turns a list index into the content type of the app at that position.
 */
package com.calvovio.launcher314.ui.settings

class HideAppItemContentType(
    private val contentType: (HideAppInfo) -> Any,
    private val items: List<HideAppInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
