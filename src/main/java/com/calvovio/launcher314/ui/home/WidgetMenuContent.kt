/*
 * Builds the dropdown menu for one placed widget as a composable ColumnScope lambda that reads and
 * writes Compose states owned by the caller rather than holding its own. Each item that acts
 * closes the menu through showWidgetMenu, then flips another shared flag (resize mode, the
 * customize panel), launches the provider's configure activity, or rewrites the placedWidgets
 * list. Removing a widget or a whole stack disposes its hosted view and releases its widget ID,
 * replaces the list, then resets currentStackPage to 0. The slideshow item appears only when
 * widget.stackId is non-null.
 */
package com.calvovio.launcher314.ui.home

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Autorenew
import androidx.compose.material.icons.outlined.OpenInFull
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SettingsSuggest
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetResizeState
import com.calvovio.launcher314.ui.widgets.canWidgetResize
import com.calvovio.launcher314.ui.widgets.getWidgetCells

/** Popup menu content of a placed widget (resize, configure, customize, remove, stack slideshow). */
internal class WidgetMenuContent(
    private val context: Context,
    private val widget: PlacedWidget,
    private val showWidgetMenu: MutableState<Boolean>,
    private val gridColumns: MutableState<Int>,
    private val widgetOriginalCells: MutableState<Set<Int>>,
    private val widgetResizeState: MutableState<WidgetResizeState>,
    private val showWidgetCustomize: MutableState<Boolean>,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
    private val currentStackPage: MutableIntState
) {

    /**
     * The states are captured as objects, so the onClick handlers read their values at click time
     * and see the latest placedWidgets and gridColumns rather than the values at construction.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        // Title header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The header box sets a minimum height, not a fixed one, so the title can grow it past
            // 48dp; maxLines and the ellipsis cap that growth at two lines.
            Text(
                text = "Widget",
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        Divider()

        // Resize widget (only if widget is resizable)
        val canResize = canWidgetResize(context, widget)
        DropdownMenuItem(
            text = { Text("Resize widget") },
            onClick = {
                if (canResize) {
                    // This runs only when canResize is true; since the item is also disabled
                    // otherwise, the check is a second guard.
                    showWidgetMenu.value = false
                    // Store original cells before resizing for swap logic
                    widgetOriginalCells.value = getWidgetCells(widget, gridColumns.value)
                    // Resize mode is switched on only after widgetOriginalCells is written, so the
                    // pre-resize cells are already stored when resizing begins.
                    widgetResizeState.value = WidgetResizeState(isResizing = true, resizingWidget = widget)
                }
            },
            leadingIcon = { Icon(Icons.Outlined.OpenInFull, contentDescription = null) },
            enabled = canResize
        )

        // Widget configuration - only show if widget has a configuration activity
        val hasCustomization = remember(widget.appWidgetId) {
            // remember keyed on appWidgetId caches this lookup, so the provider info is queried
            // once per widget ID rather than on every recomposition.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val info = appWidgetManager.getAppWidgetInfo(widget.appWidgetId)
            // Both a missing provider info and a provider without a configure activity give false
            // and hide the item.
            info?.configure != null
        }
        if (hasCustomization) {
            // The info is looked up again on click; if configure is null by then, the menu still
            // closes and nothing is launched.
            DropdownMenuItem(
                text = { Text(("Customize widget")) },
                onClick = {
                    showWidgetMenu.value = false
                    // Open the provider's own configuration screen
                    val info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widget.appWidgetId)
                    info?.configure?.let { configure ->
                        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).apply {
                            // Setting the component makes the intent explicit, aimed at the
                            // provider's declared configure activity.
                            component = configure
                            // The extra tells the configure activity which widget instance to set
                            // up.
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.appWidgetId)
                            // NEW_TASK is required when starting an activity from a Context that
                            // is not an Activity, and context here may be any Context.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                },
                leadingIcon = { Icon(Icons.Outlined.Settings, contentDescription = null) }
            )
        }

        // Customize panel
        DropdownMenuItem(
            text = { Text(("Widget settings")) },
            onClick = {
                showWidgetMenu.value = false
                showWidgetCustomize.value = true
            },
            leadingIcon = { Icon(Icons.Outlined.SettingsSuggest, contentDescription = null) }
        )

        // Remove widget
        DropdownMenuItem(
            text = { Text(if (widget.stackId != null) "Remove stack" else "Remove widget") },
            onClick = {
                showWidgetMenu.value = false

                if (widget.stackId != null) {
                    // Remove ALL widgets in the stack
                    val widgetsToRemove = placedWidgets.value.filter { it.stackId == widget.stackId }
                    // The enclosing check guarantees a non-null stackId; keeping it in a local
                    // lets clearStackData use the same ID after the loop.
                    val stackId = widget.stackId!!
                    // Removal works on a copy so the shared state is replaced once, after the
                    // loop, instead of once per widget.
                    val mutable = placedWidgets.value.toMutableList()
                    // For example, a stack of three widgets gives three passes, each disposing,
                    // deleting and releasing one appWidgetId before dropping it from the copy.
                    for (w in widgetsToRemove) {
                        // Dispose cached hosted view to prevent stale state on AppWidgetManager ID reuse
                        com.calvovio.launcher314.ui.widgets.WidgetManager.disposeWidgetView(w.appWidgetId)
                        // The cached view is disposed before these calls, the same order the
                        // lone-widget branch uses.
                        com.calvovio.launcher314.ui.widgets.WidgetManager.deleteWidget(context, w.appWidgetId)
                        com.calvovio.launcher314.ui.widgets.AppWidgetHostAccess.deleteAppWidgetId(context, w.appWidgetId)
                        // remove drops the first element equal to w; since each w was filtered
                        // from the same list, each stack member leaves the copy once.
                        mutable.remove(w)
                    }
                    // Stack-level data is cleared once, after every member has been handled.
                    com.calvovio.launcher314.ui.widgets.StackSettingsManager.clearStackData(context, stackId)
                    // A single assignment means observers see the whole stack disappear at once.
                    placedWidgets.value = mutable.toList()
                } else {
                    // Dispose cached hosted view to prevent stale state on AppWidgetManager ID reuse
                    com.calvovio.launcher314.ui.widgets.WidgetManager.disposeWidgetView(widget.appWidgetId)
                    // For a lone widget, removeWidget returns the new list, which replaces the
                    // state directly.
                    placedWidgets.value = com.calvovio.launcher314.ui.widgets.WidgetManager.removeWidget(
                        context,
                        placedWidgets.value,
                        widget.appWidgetId
                    )
                    // Here the widget ID is released after the list is replaced, whereas the stack
                    // branch releases each ID before its list is assigned.
                    com.calvovio.launcher314.ui.widgets.AppWidgetHostAccess.deleteAppWidgetId(context, widget.appWidgetId)
                }
                // Show the first stack page again
                currentStackPage.intValue = 0
            },
            leadingIcon = { Icon(Icons.Outlined.RemoveCircleOutline, contentDescription = null) }
        )

        // Slideshow settings (only if stacked)
        if (widget.stackId != null) {
            // Choosing this item puts every stack member on MODE_ON_EACH_EDIT, resets the stack
            // timer, then turns the slideshow on with the fade transition before closing the menu.
            DropdownMenuItem(
                text = { Text("Local Slideshow") },
                onClick = {
                    // Set all widgets in stack to ON_EACH_EDIT
                    val siblings = placedWidgets.value.filter { it.stackId == widget.stackId }
                    for (sibling in siblings) {
                        // The mode is set per widget ID, so each sibling gets its own call; a
                        // stack of four widgets makes four calls, while the timer reset below runs
                        // once for the stack.
                        com.calvovio.launcher314.ui.widgets.StackSettingsManager.setSlideshowMode(
                            context, sibling.appWidgetId,
                            com.calvovio.launcher314.ui.widgets.StackSettingsManager.MODE_ON_EACH_EDIT
                        )
                    }
                    com.calvovio.launcher314.ui.widgets.StackSettingsManager.resetStackTimer(context, widget.stackId!!)
                    placedWidgets.value = com.calvovio.launcher314.ui.widgets.WidgetManager.setStackSlideshow(
                        context, placedWidgets.value, widget.stackId!!, true,
                        com.calvovio.launcher314.ui.widgets.WidgetStack.TRANSITION_FADE
                    )
                    showWidgetMenu.value = false
                },
                leadingIcon = { Icon(Icons.Outlined.Autorenew, contentDescription = null) }
            )
        }
    }
}
