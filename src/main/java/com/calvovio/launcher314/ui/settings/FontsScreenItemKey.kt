/*
 * Builds a lazy-list key function from font ids; duplicate ids would clash as keys.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenItemKey(): (FontManager.FontItem) -> String {
    return { it.id }
}
