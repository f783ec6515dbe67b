/*
 * Records a node's position within its parent, rounded to whole pixels, into the shared
 * targetOffset state; for example, (12.6, 40.4) becomes IntOffset(13, 40).
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class TargetOffsetUpdater(
    private var targetOffset: MutableState<IntOffset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        val pos = coords.positionInParent()
        this.targetOffset.value = IntOffset(pos.x.roundToInt(), pos.y.roundToInt())
    }
}
