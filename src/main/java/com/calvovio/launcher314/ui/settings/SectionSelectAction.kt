/*
 * Callback that makes its fixed sectionKey the current section; repeated calls leave the same
 * value.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class SectionSelectAction(
    val sectionKey: String,
    val currentSectionState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        currentSectionState.value = sectionKey
    }
}
