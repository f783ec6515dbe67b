/*
 * Single shared callback that accepts an Offset and does nothing with it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset

internal object IgnoreOffsetAction : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) = Unit
}
