/*
 * Thin named accessors over Compose state holders. Each one only reads or writes the value of the
 * state passed to it and holds nothing itself, so several differently named functions share the
 * same body.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Writing through MutableState triggers recomposition of every reader.
 */
internal fun setLazyGridThumbSelected(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setVerticalThumbSelected(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * A read inside composition or a snapshot observer subscribes the caller to later changes.
 */
internal fun getHorizontalIsDragOnThumb(state: MutableState<Boolean>): Boolean = state.value
internal fun getVerticalIsDragOnThumb(state: MutableState<Boolean>): Boolean = state.value
internal fun isDragOnThumb(state: MutableState<Boolean>): Boolean = state.value

internal fun setVerticalIsDragging(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setVerticalIsDragOnThumb(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setVerticalIsOverflowSnapping(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsDragging(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsDragOnThumb(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsOverflowSnapping(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setHorizontalIsOverflowSnapping(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Uses floatValue, so the float is read and written without boxing.
 */
internal fun getHorizontalDragValue(state: MutableFloatState): Float = state.floatValue
internal fun setHorizontalDragValue(state: MutableFloatState, value: Float) { state.floatValue = value }

/**
 * Returns whichever lambda the State holds at call time, so a long-running gesture can invoke the
 * current callback instead of one it captured at its start.
 */
internal fun getHorizontalCurrentOnValueChange(state: State<(Float) -> Unit>): (Float) -> Unit = state.value
internal fun getHorizontalCurrentOnValueChangeFinished(state: State<() -> Unit>): () -> Unit = state.value
