/*
 * Acts as a graphics-layer block that ties a slot's alpha and scale to a single animation value
 * while removal is flagged.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.calvovio.launcher314.data.RemoveAnimState

/** Fades and shrinks a dock slot while its removal animation runs. */
internal class RemovingDockSlotGraphics(
    private val isDockSlotRemoving: Boolean,
    private val removeState: RemoveAnimState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Otherwise the layer is left untouched; an animation value of 0.5 yields half opacity at
        // half size.
        if (this.isDockSlotRemoving) {
            graphicsLayer.alpha = this.removeState.anim.value
            graphicsLayer.scaleX = this.removeState.anim.value
            graphicsLayer.scaleY = this.removeState.anim.value
        }
    }
}
