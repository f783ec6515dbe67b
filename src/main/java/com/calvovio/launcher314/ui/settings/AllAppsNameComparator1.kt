/*
 * Orders PickerAppInfo entries by name ignoring case, lowercasing with Locale.ROOT so "apple"
 * sorts before "Banana" in every locale.
 */
package com.calvovio.launcher314.ui.settings

import java.util.Comparator
import java.util.Locale

import kotlin.comparisons.compareValues

class AllAppsNameComparator1B<T> : Comparator<T> {
        override fun compare(o1: T, o2: T) = compareValues(
            (o1 as PickerAppInfo).name.lowercase(Locale.ROOT),
            (o2 as PickerAppInfo).name.lowercase(Locale.ROOT)
        )
    }
