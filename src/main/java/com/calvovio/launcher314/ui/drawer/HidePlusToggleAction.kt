/*
 * Switch callback for the hide-plus setting that updates the shared state and then stores the
 * value.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setHidePlusChip

/** Toggles in-memory [hidePlus] state and persists the preference. */
internal class HidePlusToggleAction(
    private val context: Context,
    private val hidePlus: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Readers of this same state, such as the switch, recompose.
        hidePlus.value = enabled
        setHidePlusChip(context, enabled)
    }
}
