/*
 * Accordion toggle: section 5 closes to 0 if it is open, and any other state becomes 5.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleSection5Action(
    private val expandedSection: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        expandedSection.value = if (expandedSection.value == 5) 0 else 5
    }
}
