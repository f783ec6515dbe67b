/*
 * Opens a pointer event scope and runs consumePointerEvents in it, swallowing all input here.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.trackPointerEvents() {
    awaitPointerEventScope { consumePointerEvents() }
}
