/*
 * Content-type lambda that ignores its argument and always returns null.
 */
package com.calvovio.launcher314.ui.settings

@Suppress("RedundantNullableReturnType")
internal val NullHideAppsContentType = { _: Any? -> null }
