/*
 * Puts widget drag and resize state back to its idle values: no hovered or original cells, no
 * resize dimensions and a fresh WidgetResizeState. It also marks the drop target as valid. The
 * drag amount passed in is ignored, so the same reset runs for any offset it receives.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.ui.widgets.ResizeDimensions
import com.calvovio.launcher314.ui.widgets.WidgetResizeState

internal class LauncherScreenResetDragState(
    private val hoveredWidgetCells: MutableState<Set<Int>>,
    private val widgetOriginalCells: MutableState<Set<Int>>,
    private val currentResizeDimensions: MutableState<ResizeDimensions?>,
    private val isWidgetDropTargetValid: MutableState<Boolean>,
    private val widgetResizeState: MutableState<WidgetResizeState>,
) : (Offset) -> Unit {
    override fun invoke(dragAmount: Offset) {
        hoveredWidgetCells.value = emptySet()
        widgetOriginalCells.value = emptySet()
        currentResizeDimensions.value = null
        isWidgetDropTargetValid.value = true
        widgetResizeState.value = WidgetResizeState()
    }
}
