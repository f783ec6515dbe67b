package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/**
 * Writes each new text value straight into the shared name state, without trimming or validation.
 */
internal class DrawerTabEditNameChanged(
    private val nameDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        nameDelegate.value = it
    }

}
