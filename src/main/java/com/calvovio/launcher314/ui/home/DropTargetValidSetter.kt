/*
 * Adapts a Boolean Compose state into a one-argument callback that writes each passed value into
 * it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class DropTargetValidSetter(
    private val isWidgetDropTargetValid: MutableState<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        isWidgetDropTargetValid.value = value
    }
}
