/*
 * Accordion toggle: section 4 closes to 0 if it is open, and any other state becomes 4.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleSection4Action(
    private val expandedSection: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        expandedSection.value = if (expandedSection.value == 4) 0 else 4
    }
}
