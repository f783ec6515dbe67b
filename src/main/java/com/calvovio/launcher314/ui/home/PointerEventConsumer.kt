/*
 * Consumes every change of each pointer event in an endless loop, which stops only when its
 * coroutine is cancelled.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    while (true) {
        awaitPointerEvent().changes.forEach { it.consume() }
    }
}
