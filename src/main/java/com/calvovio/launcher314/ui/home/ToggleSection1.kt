/*
 * Toggles section 1 in the shared expanded-section index: a value of 1 becomes 0, and any other
 * value becomes 1, replacing whichever section number was held.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.ui.widgets.getExpandedSection
import com.calvovio.launcher314.ui.widgets.setExpandedSection

internal class ToggleSection1(private val expandedSection: MutableIntState) : () -> Unit {
    override fun invoke() {
        setExpandedSection(expandedSection, if (getExpandedSection(expandedSection) == 1) 0 else 1)
    }
}
