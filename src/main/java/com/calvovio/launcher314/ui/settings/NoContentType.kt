/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.calvovio.launcher314.ui.settings

object NoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
