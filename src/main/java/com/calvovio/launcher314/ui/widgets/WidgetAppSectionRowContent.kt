/*
 * Turns one app group into lazy-list rows: invoking it with a LazyListScope adds a
 * WidgetPreviewCard for each widget in appGroup.widgets.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class WidgetAppSectionRowContent(
    private val appGroup: AppWidgetGroup,
    private val cornerRadiusPx: Float,
    private val onWidgetSelected: (WidgetInfo) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // Every card gets the same corner radius, and tapping it reports that card's widget.
        p1.items(appGroup.widgets) { widget ->
            WidgetPreviewCard(
                widget = widget,
                cornerRadiusPx = cornerRadiusPx,
                onTap = { onWidgetSelected(widget) }
            )
        }
    }
}
