/*
 * Embeds an app widget's host view in a Compose home screen and falls back to a placeholder when
 * the view is unavailable. The view comes from WidgetManager and is remembered per widget id and
 * refresh key. AndroidView then attaches that same instance, and its update step keeps the stack
 * flag and long-press callback in line with the latest parameters. Measured sizes flow back to
 * WidgetManager only when they are positive and have changed since the last report.
 */
package com.calvovio.launcher314.ui.home

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.calvovio.launcher314.ui.widgets.LauncherAppWidgetHostView
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

/**
 * Home-screen Compose wrapper around the shared [LauncherAppWidgetHostView]
 * for a placed widget. The view is filled into a rounded, clipped Box aligned
 * to the top start, and its laid-out size in dp is reported to [WidgetManager].
 *
 * If the view can't be created, or the AndroidView factory fails, a
 * translucent "Widget" placeholder is shown instead.
 */
@Composable
fun WidgetHostView(
    placedWidget: PlacedWidget,
    modifier: Modifier = Modifier,
    cornerRadiusDp: Float = 12f,
    viewRefreshKey: Int = 0,
    isInStack: Boolean = false,
    onLongPress: () -> Unit = {},
    onRemove: () -> Unit = {}
) {
    val context = LocalContext.current

    // Keyed on both the widget id and viewRefreshKey, so a new id or key fetches the view again. A
    // thrown exception becomes null, which selects the placeholder branch below.
    val view = remember(placedWidget.appWidgetId, viewRefreshKey) {
        try {
            WidgetManager.getOrCreateWidgetView(context, placedWidget.appWidgetId)
        } catch (e: Exception) {
            Log.e("WidgetHostView", "Failed to create widget view", e)
            null
        }
    }

    val factoryCrashed = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Starts at (0, 0) so the first real layout always differs from it, and later passes that land
    // on the same size send nothing.
    val lastReportedSize = remember { mutableStateOf(Pair(0, 0)) }

    if (view != null && !factoryCrashed.value) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadiusDp.dp))
                .onGloballyPositioned { coords ->
                    val wDp = with(density) { coords.size.width.toDp().value.toInt() }
                    val hDp = with(density) { coords.size.height.toDp().value.toInt() }
                    val size = Pair(wDp, hDp)
                    // A zero width or height is never reported, and neither is a size equal to the
                    // last one sent.
                    if (wDp > 0 && hDp > 0 && size != lastReportedSize.value) {
                        lastReportedSize.value = size
                        WidgetManager.updateWidgetViewSize(placedWidget.appWidgetId, wDp, hDp)
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // A new refresh key recreates the AndroidView
            key(viewRefreshKey) {
                AndroidView(
                    factory = { ctx ->
                        try {
                            // Detach from any old parent
                            (view.parent as? ViewGroup)?.removeView(view)
                            // The factory runs once per key block, so the stack flag and
                            // long-press listener are set here for the first frame. The update
                            // step below repeats them.
                            view.setInStack(isInStack)
                            view.setLongPressListener { _, _ -> onLongPress() }
                            view
                        } catch (e: Exception) {
                            Log.e("WidgetHostView", "Widget factory crashed", e)
                            // Writing this state forces a recomposition into the placeholder
                            // branch, and the blank View fills the slot until then.
                            factoryCrashed.value = true
                            View(ctx)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { _ ->
                        try {
                            // Runs on recomposition, so a changed isInStack or a newer onLongPress
                            // lambda reaches the view that already exists. Errors here are
                            // ignored.
                            view.setInStack(isInStack)
                            view.setLongPressListener { _, _ -> onLongPress() }
                        } catch (_: Exception) {}
                    }
                )
            }
        }
    } else {
        // Reached when view creation returned null or the factory failed.
        Box(
            modifier = modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadiusDp.dp))
                .background(Color.White.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Widget",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }
    }
}
