package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

// Translation + scale for the dragged chip: it follows the given
// translation and is scaled by the lift value.
internal fun liftGraphicsLayer(translation: Float, lift: State<Float>): GraphicsLayerScope.() -> Unit = {
    translationX = translation
    scaleX = getLift(lift)
    scaleY = getLift(lift)
}
