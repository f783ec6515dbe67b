/*
 * Builds a content-type function that gives each font's id as its type.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenItemContentType(): (FontManager.FontItem) -> String {
    return { it.id }
}
