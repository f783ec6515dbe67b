/*
 * Builds a no-argument callback that returns every resize-related state holder to its idle value.
 * Unlike PlacedWidgetResizeCommit, it writes nothing to WidgetManager and does not reload the
 * widget list.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.ResizeDimensions
import com.calvovio.launcher314.ui.widgets.WidgetResizeState

/** Clears all transient resize state (hovered cells, original cells, dimensions,
 * drop-target validity, and resize state). */
internal class ResizeStateReset(
    private val hoveredWidgetCellsState: MutableState<Set<Int>>,
    private val widgetOriginalCellsState: MutableState<Set<Int>>,
    private val currentResizeDimensionsState: MutableState<ResizeDimensions?>,
    private val isWidgetDropTargetValidState: MutableState<Boolean>,
    private val widgetResizeStateState: MutableState<WidgetResizeState>
) : () -> Unit {
    override fun invoke() {
        hoveredWidgetCellsState.value = emptySet()
        widgetOriginalCellsState.value = emptySet()
        currentResizeDimensionsState.value = null
        // Idle validity is true, the same value PlacedWidgetResizeCommit restores.
        isWidgetDropTargetValidState.value = true
        // A fresh default WidgetResizeState replaces the old one rather than mutating it.
        widgetResizeStateState.value = WidgetResizeState()
    }
}
