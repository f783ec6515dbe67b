package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

/** Animates the drawer sheet offset to [target]; while it heads to closed, [drawerClosing] is set. */
internal suspend fun settleDrawer(
    drawerRangePx: Float,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerClosing: MutableState<Boolean>,
    target: Float,
    velocityHint: Float,
) {
    val closing = target >= drawerRangePx
    if (closing) drawerClosing.value = true
    try {
        swipeUpY.animateTo(target, spring(stiffness = Spring.StiffnessMediumLow), initialVelocity = velocityHint)
    } finally {
        if (closing) drawerClosing.value = false
    }
}
