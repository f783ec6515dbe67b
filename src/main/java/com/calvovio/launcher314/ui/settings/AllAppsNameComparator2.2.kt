/*
 * Sorts HideAppInfo by lowercased name, so names differing only by case compare equal.
 */
package com.calvovio.launcher314.ui.settings

class AllAppsNameComparator2 : Comparator<HideAppInfo> {
    override fun compare(a: HideAppInfo, b: HideAppInfo): Int {
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
