/*
 * Key function that returns null for any item passed in.
 */
package com.calvovio.launcher314.ui.drawer

internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
