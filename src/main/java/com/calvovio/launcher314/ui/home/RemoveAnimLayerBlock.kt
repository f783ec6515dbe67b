/*
 * Graphics layer block that always turns clipping off and, for a cell being removed, sets alpha
 * and both scales to the removal animation's current value.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.calvovio.launcher314.data.RemoveAnimState

internal class RemoveAnimLayerBlock(
    private val isRemoving: Boolean,
    private val removeState: RemoveAnimState,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(gl: GraphicsLayerScope) {
        gl.clip = false
        if (isRemoving) {
            val s = removeState.anim.value
            gl.alpha = s
            gl.scaleX = s
            gl.scaleY = s
        }
    }
}
