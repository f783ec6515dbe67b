/*
 * Callback object that stores each Boolean it receives into the shared hideSourceBadge state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HideSourceBadgeChange(
    private val hideSourceBadge: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) { hideSourceBadge.value = it }
}
