/*
 * comparator for app entries that compares their lowercased names in natural string order.
 */
package com.calvovio.launcher314.ui.settings

import kotlin.comparisons.compareValues
import java.util.Locale

// sort apps by name, case-insensitive
internal class AppNameComparator : Comparator<HideAppInfo> {
    override fun compare(a: HideAppInfo, b: HideAppInfo): Int {
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        val nameA = a.name.lowercase(Locale.ROOT)
        val nameB = b.name.lowercase(Locale.ROOT)
        return compareValues(nameA, nameB)
    }
}
