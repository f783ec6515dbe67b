/*
 * Toggles section 3 in the shared expanded-section index: a value of 3 becomes 0, and any other
 * value, such as 1, becomes 3.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.ui.widgets.getExpandedSection
import com.calvovio.launcher314.ui.widgets.setExpandedSection

internal class ToggleSection3(private val expandedSection: MutableIntState) : () -> Unit {
    override fun invoke() {
        setExpandedSection(expandedSection, if (getExpandedSection(expandedSection) == 3) 0 else 3)
    }
}
