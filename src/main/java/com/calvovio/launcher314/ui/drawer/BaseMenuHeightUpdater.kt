/*
 * Layout-size callback that ignores the width and forwards only the integer height of each
 * measured IntSize to setBaseMenuHeightPx.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class BaseMenuHeightUpdater internal constructor(
    private val baseMenuHeightPx: MutableState<Int>
) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        setBaseMenuHeightPx(baseMenuHeightPx, size.height)
    }
}
