/*
 * Graphics-layer block for one widget that moves, scales and fades it. During a drop animation it
 * slides between two stored offsets, and during a drag it follows the drag offset. In every case
 * it applies the shared scale and an alpha.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap

import com.calvovio.launcher314.ui.widgets.WidgetDragState

class WidgetGraphicsLayerBlock(
    private val isThisWidgetDropAnimating: Boolean,
    private val widgetDropAnim: Animatable<Float, AnimationVector1D>,
    private val isThisWidgetDragging: Boolean,
    private val widgetDropStartOffset: MutableState<Offset>,
    private val widgetDropTargetOffset: MutableState<Offset>,
    private val widgetDragState: MutableState<WidgetDragState>,
    private val widgetScale: State<Float>,
    private val widgetDragBitmap: MutableState<ImageBitmap?>,
    private val widgetAlpha: State<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The drop animation is checked first, so a widget flagged as both dropping and dragging
        // takes the drop path.
        if (isThisWidgetDropAnimating) {
            // Interpolate between drop start and target by the animation progress
            val t = widgetDropAnim.value
            // This is a linear blend of start and target, where t of 0 gives the start and 1 gives
            // the target. For example, start x 100, target x 300 and t 0.25 give 100 + 200 × 0.25
            // = 150.
            graphicsLayer.translationX = readWidgetDropStartOffset(widgetDropStartOffset).x +
                (readWidgetDropTargetOffset(widgetDropTargetOffset).x - readWidgetDropStartOffset(widgetDropStartOffset).x) * t
            graphicsLayer.translationY = readWidgetDropStartOffset(widgetDropStartOffset).y +
                (readWidgetDropTargetOffset(widgetDropTargetOffset).y - readWidgetDropStartOffset(widgetDropStartOffset).y) * t
        } else if (isThisWidgetDragging) {
            graphicsLayer.translationX = readWidgetDragState(widgetDragState).dragOffset.x
            graphicsLayer.translationY = readWidgetDragState(widgetDragState).dragOffset.y
        }
        // Scale applies in every state and equally on both axes, so the widget keeps its
        // proportions.
        graphicsLayer.scaleX = readWidgetScale(widgetScale)
        graphicsLayer.scaleY = readWidgetScale(widgetScale)
        // Hide the widget itself while its drag bitmap is shown in its place
        graphicsLayer.alpha = if ((isThisWidgetDragging || isThisWidgetDropAnimating) && readWidgetDragBitmap(widgetDragBitmap) != null) {
            0f
        } else {
            // This branch is also taken while dragging if no drag bitmap exists, so the widget
            // itself stays visible in that case.
            readWidgetAlpha(widgetAlpha)
        }
    }
}
