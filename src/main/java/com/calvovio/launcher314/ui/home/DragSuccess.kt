package com.calvovio.launcher314.ui.home

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

/**
 * Given a drag-body callback, builds the drag-success handler that extracts position change.
 */
internal fun successCallback(
    dragBody: (PointerInputChange, Float) -> Unit
): (PointerInputChange) -> Unit = { change -> dragBody(change, change.positionChange().y) }
