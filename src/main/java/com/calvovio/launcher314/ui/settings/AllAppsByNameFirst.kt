/*
 * Orders PinAppInfo entries alphabetically by name, ignoring letter case.
 */
package com.calvovio.launcher314.ui.settings

import kotlin.comparisons.compareValues

class AllAppsByNameFirst : Comparator<PinAppInfo> {
    override fun compare(x: PinAppInfo, y: PinAppInfo) = compareValues(x.name.lowercase(), y.name.lowercase())
}
