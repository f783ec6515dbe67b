package com.calvovio.launcher314.data

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Shrink-and-fade of an item being removed: anim runs 1 to 0, and the item it applies to is the
 * dock slot or the (position, page) grid cell that is set.
 */
class RemoveAnimState(
    val anim: Animatable<Float, AnimationVector1D>,
    dockSlot: Int? = null,
    gridKey: Pair<Int, Int>? = null
) {
    var dockSlot: Int? by mutableStateOf(dockSlot)
    var gridKey: Pair<Int, Int>? by mutableStateOf(gridKey)
}
