/*
 * Fades, shrinks and blurs the home screen layer as the app drawer is pulled open, and can be
 * passed wherever a GraphicsLayerScope block is expected. Each time it runs, it reads the live
 * swipe offset and drawer-to-home flag from shared Compose state, so the layer follows the gesture
 * frame by frame.
 */
package com.calvovio.launcher314.ui.home

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.dp

/**
 * Fades, scales and blurs the home screen layer as the drawer opens.
 */
internal class LauncherWithDrawerBlurEffect(
    private val homeScreenFadeInAlpha: Float,
    private val drawerRangePx: Float,
    private val drawerToHomeActive: MutableState<Boolean>,
    private val effectiveSwipeY: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(
        graphicsLayer: GraphicsLayerScope
    ) {
        // While returning from the drawer, the fixed fade-in alpha takes over and any blur is
        // cleared.
        if (isDrawerToHomeActive(drawerToHomeActive)) {
            graphicsLayer.alpha = homeScreenFadeInAlpha
            graphicsLayer.renderEffect = null
        } else {
            val liveSwipeY = getEffectiveSwipeY(effectiveSwipeY)
            // A swipe offset equal to drawerRangePx gives progress 0 (closed), and 0 gives
            // progress 1 (fully open).
            val drawerProgress = 1f - (liveSwipeY / drawerRangePx)
            // The effect saturates after 40% of the travel: with range 1000 and offset 800,
            // progress is 0.2 and blurProgress is 0.5.
            val blurProgress =
                ((drawerProgress.coerceIn(0f, 1f)) / 0.4f).coerceIn(0f, 1f)

            graphicsLayer.alpha = 1f - blurProgress
            // Continuing the example, alpha becomes 0.5 and scale 0.96, so the layer shrinks by at
            // most 8%.
            val scale = 1f - (0.08f * blurProgress)
            graphicsLayer.scaleX = scale
            graphicsLayer.scaleY = scale

            // The blur needs API 31 or later, and near-zero progress skips it to avoid a needless
            // render effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && blurProgress > 0.001f) {
                // The radius grows linearly up to 30dp, so it is 15dp at half progress.
                val blurRadius = with(graphicsLayer) { 30.dp.toPx() } * blurProgress
                graphicsLayer.renderEffect = BlurEffect(
                    radiusX = blurRadius,
                    radiusY = blurRadius,
                    edgeTreatment = TileMode.Clamp
                )
            } else {
                graphicsLayer.renderEffect = null
            }
        }
    }
}
