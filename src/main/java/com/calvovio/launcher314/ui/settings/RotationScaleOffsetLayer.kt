/*
 * Layer callback that reads rotation, scale, flip and offset states and copies them onto a
 * GraphicsLayerScope, so content is rotated, scaled, mirrored and shifted together.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

// GraphicsLayer-phase lambda that mirrors `Modifier.graphicsLayer { ... }`
// applying the crop's rotation / scale / flip / drag offset to its content.
internal class RotationScaleOffsetLayer(
    private val rotation: MutableIntState,
    private val scale: MutableFloatState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Rotation is stored in whole degrees and converted for rotationZ.
        graphicsLayer.rotationZ = rotation.intValue.toFloat()
        // Flipping negates that axis's scale, so scale 1.5 with flipH gives scaleX -1.5.
        graphicsLayer.scaleX = scale.floatValue * (if (flipH.value) -1f else 1f)
        graphicsLayer.scaleY = scale.floatValue * (if (flipV.value) -1f else 1f)
        graphicsLayer.translationX = offsetX.floatValue
        graphicsLayer.translationY = offsetY.floatValue
    }
}
