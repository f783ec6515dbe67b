package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// Animation frame callback: stores the animated aspect value; the velocity
// argument is ignored.
internal class AspectOverrideSetter(
    private val aspectOverride: MutableState<Float>
) : (Float, Float) -> Unit {

    override fun invoke(p1: Float, p2: Float) {
        // Each frame overwrites the previous value, and the last frame stores the target.
        aspectOverride.value = p1
    }
}
