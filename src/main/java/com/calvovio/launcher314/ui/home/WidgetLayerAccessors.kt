package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.calvovio.launcher314.ui.widgets.WidgetDragState

internal fun readWidgetDropStartOffset(state: MutableState<Offset>): Offset = state.value
internal fun readWidgetDropTargetOffset(state: MutableState<Offset>): Offset = state.value
internal fun readWidgetDragState(state: MutableState<WidgetDragState>): WidgetDragState = state.value
internal fun readWidgetScale(state: State<Float>): Float = state.value
internal fun readWidgetDragBitmap(state: MutableState<ImageBitmap?>): ImageBitmap? = state.value
internal fun readWidgetAlpha(state: State<Float>): Float = state.value
