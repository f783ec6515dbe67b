package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

// Animate the settling chip from its drag-residual offset back to
// zero; then null out settlingId if it still refers to this chip so
// the chip renders normally again.
internal suspend fun settleDrag(
    settleAnim: Animatable<Float, AnimationVector1D>,
    residual: Float,
    id: String,
    settlingIdState: MutableState<String?>,
) {
    // The snap makes the spring start at the residual, not the last animated value.
    settleAnim.snapTo(residual)
    settleAnim.animateTo(0f, spring(dampingRatio = 0.7f, stiffness = 400f))
    // A newer drag may have claimed settlingId meanwhile, so it is cleared only if it is still
    // this chip.
    if (settlingIdState.value == id) settlingIdState.value = null
}
