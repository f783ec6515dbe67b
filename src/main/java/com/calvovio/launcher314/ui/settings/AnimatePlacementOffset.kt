/*
 * Computes a draw offset that slides an item from where it was last shown toward its newly
 * laid-out position held in targetOffset. The Animatable lives in animatableState so it persists
 * between calls, and the result is animated position minus target. For example, at y=100 with
 * target y=300 the offset is -200, so the item still appears at 100.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimatePlacementOffset(
    private val scope: CoroutineScope,
    private val animatableState: MutableState<Animatable<IntOffset, AnimationVector2D>?>,
    private val targetOffset: MutableState<IntOffset>,
    private val animate: Boolean
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // On the first call the Animatable starts at the current target, so the initial offset is
        // zero.
        val anim = animatableState.value
            ?: Animatable(initialValue = targetOffset.value, typeConverter = IntOffset.VectorConverter).also { newAnim ->
                animatableState.value = newAnim
            }
        // Starts a spring or an instant snap only when the target has moved; once animateTo or
        // snapTo has updated targetValue, unchanged targets skip this.
        if (anim.targetValue != targetOffset.value) {
            scope.launch {
                val target = targetOffset.value
                if (animate) {
                    anim.animateTo(
                        targetValue = target,
                        animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
                    )
                } else {
                    anim.snapTo(targetValue = target)
                }
            }
        }
        // Offset of the animated position relative to the laid-out position
        return IntOffset(
            x = anim.value.x - targetOffset.value.x,
            y = anim.value.y + -targetOffset.value.y
        )
    }
}
