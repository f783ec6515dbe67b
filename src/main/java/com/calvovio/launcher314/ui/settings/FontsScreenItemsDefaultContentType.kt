/*
 * Returns a content-type function that ignores its input and always gives null.
 */
package com.calvovio.launcher314.ui.settings

internal fun FontsScreenItemsDefaultContentType(): (Any?) -> Nothing? {
    return { null }
}
