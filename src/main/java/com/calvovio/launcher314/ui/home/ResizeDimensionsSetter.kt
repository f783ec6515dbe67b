/*
 * Adapts a nullable ResizeDimensions Compose state into a callback that stores each value passed;
 * the parameter is non-null, so this callback never resets the state to null.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ResizeDimensionsSetter(
    private val currentResizeDimensions: MutableState<com.calvovio.launcher314.ui.widgets.ResizeDimensions?>
) : Function1<com.calvovio.launcher314.ui.widgets.ResizeDimensions, Unit> {

    override fun invoke(dims: com.calvovio.launcher314.ui.widgets.ResizeDimensions) {
        currentResizeDimensions.value = dims
    }
}
