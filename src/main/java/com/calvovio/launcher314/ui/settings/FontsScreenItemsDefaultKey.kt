/*
 * Returns a key function that ignores its input and always gives null.
 */
package com.calvovio.launcher314.ui.settings

internal fun FontsScreenItemsDefaultKey(): (Any?) -> Nothing? {
    return { null }
}
