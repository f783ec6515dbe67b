package com.calvovio.launcher314.ui.settings

/** Items in this LazyColumn have no contentType (null). */
object NullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
