/*
 * Renders one page of a widget stack pager. It looks up that page's widget and its refresh key,
 * then hosts the widget at full size with a no-op first action and a removal callback bound to
 * that page.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.calvovio.launcher314.ui.widgets.PlacedWidget

@Composable
internal fun PagerScope.StackPageContent(
    page: Int,
    stackWidgets: List<PlacedWidget>,
    effectiveCornerRadiusDp: Float,
    widgetViewRefreshKeys: MutableState<Map<Int, Int>>,
    context: Context,
    placedWidgets: MutableState<List<PlacedWidget>>,
) {
    val widget = stackWidgets[page]
    val modifier = Modifier.fillMaxSize()
    // Ids that have no entry in the refresh-key map default to key 0.
    val refreshKey = widgetViewRefreshKeys.value[stackWidgets[page].appWidgetId] ?: 0
    WidgetHostView(
        widget,
        modifier,
        effectiveCornerRadiusDp,
        refreshKey,
        true,
        EmptyWidgetCallback,
        RemoveStackWidgetCallback(context, stackWidgets, page, placedWidgets),
    )
}
