/*
 * Accordion toggle: section 1 closes to 0 if it is open, and any other state becomes 1.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleSection1Action(
    private val expandedSection: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        expandedSection.value = if (expandedSection.value == 1) 0 else 1
    }
}
