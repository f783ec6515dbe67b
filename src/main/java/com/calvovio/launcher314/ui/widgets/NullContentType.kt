/*
 * Content-type lookup that returns null for every item, whatever its value.
 */
package com.calvovio.launcher314.ui.widgets

 @Suppress("LongMethod", "unused")
 object NullContentType : (Any?) -> Nothing? {
     override fun invoke(item: Any?): Nothing? = null
 }
