/*
 * Accordion toggle: section 3 closes to 0 if it is open, and any other state becomes 3.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleSection3Action(
    private val expandedSection: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        expandedSection.value = if (expandedSection.value == 3) 0 else 3
    }
}
