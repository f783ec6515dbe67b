/*
 * Shows caller content in a window anchored below the composable that hosts it, shifted down by a
 * dp offset and clamped so it stays on screen. One remembered transition state drives both whether
 * the popup window exists and its fade and scale animation, so the window is only removed once the
 * exit animation has finished.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/**
 * Popup shown below the composable it sits in, [offsetY] dp lower, kept inside the window. It
 * fades and scales in from its top corner, and stays composed until its exit animation ends.
 * A touch outside it calls [onDismiss].
 */
@Composable
fun AnimatedPopup(
    visible: Boolean,
    onDismiss: () -> Unit,
    offsetY: Int,
    content: @Composable () -> Unit,
) {
    // Starts hidden, so the first composition with visible = true still animates in rather than
    // appearing at full size.
    val transitionState = remember { MutableTransitionState(false) }
    // Set on every recomposition; AnimatedVisibility moves currentState toward this target and
    // flips it only when the animation ends.
    transitionState.targetState = visible
    // Returns only when the popup is fully hidden and not about to show. During an exit,
    // currentState is still true, so the Popup stays composed until the fade-out ends.
    if (!transitionState.currentState && !transitionState.targetState) return
    // Converts with the current density, e.g. 8 dp at density 2.75 gives 22 px.
    val offsetYPx = with(LocalDensity.current) { offsetY.dp.roundToPx() }
    // Keyed on the pixel offset, so the provider is rebuilt only when that value changes.
    val positionProvider = remember(offsetYPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Clamping to the right edge comes first and to zero second, so a popup wider than
                // the window starts at 0. Example: window 1080, popup 400, anchor left 900 gives
                // min(900, 680) = 680.
                val x = anchorBounds.left.coerceAtMost(windowSize.width - popupContentSize.width).coerceAtLeast(0)
                // Same clamping vertically. Example: anchor bottom 2000 plus 22, window 2200,
                // popup 300 gives min(2022, 1900) = 1900.
                val y = (anchorBounds.bottom + offsetYPx).coerceAtMost(windowSize.height - popupContentSize.height).coerceAtLeast(0)
                return IntOffset(x, y)
            }
        }
    }
    // The focusable popup takes key input; with the other properties left at their defaults, an
    // outside touch or back press reaches onDismiss.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        AnimatedVisibility(
            visibleState = transitionState,
            enter = fadeIn() + scaleIn(initialScale = 0.8f, transformOrigin = TransformOrigin(1f, 0f)),
            exit = fadeOut() + scaleOut(targetScale = 0.8f, transformOrigin = TransformOrigin(1f, 0f)),
        ) {
            content()
        }
    }
}
