/*
 * Accordion toggle: section 2 closes to 0 if it is open, and any other state becomes 2.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleSection2Action(
    private val expandedSection: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        expandedSection.value = if (expandedSection.value == 2) 0 else 2
    }
}
