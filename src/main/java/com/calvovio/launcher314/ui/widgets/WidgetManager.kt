package com.calvovio.launcher314.ui.widgets

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.calvovio.launcher314.data.getWidgetCornerRadiusPercent
import com.calvovio.launcher314.data.getWidgetFontScalePercent
import com.calvovio.launcher314.data.getWidgetPaddingPercent
import com.calvovio.launcher314.data.getWidgetRoundedCornersEnabled
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The launcher's app widget host, the placed widgets stored as JSON, and the cached widget views.
 */
object WidgetManager {
    const val HOST_ID = 1024

    private const val PREFS = "widget_prefs"
    private const val KEY_PLACED = "placed_widgets"
    private val json = Json { ignoreUnknownKeys = true }
    private val listSerializer = ListSerializer(PlacedWidget.serializer())

    private var host: AppWidgetHost? = null
    private val views = mutableMapOf<Int, LauncherAppWidgetHostView>()

    private class LauncherAppWidgetHost(context: Context) : AppWidgetHost(context, HOST_ID) {
        override fun onCreateView(context: Context, appWidgetId: Int, appWidget: AppWidgetProviderInfo?): AppWidgetHostView =
            LauncherAppWidgetHostView(context)
    }

    fun getHost(context: Context): AppWidgetHost =
        host ?: LauncherAppWidgetHost(context.applicationContext).also { host = it }

    /** Starts receiving widget updates; called when the activity starts. */
    fun startListening(context: Context) {
        getHost(context).startListening()
    }

    /** Stops receiving widget updates; called when the activity stops. */
    fun stopListening(context: Context) {
        getHost(context).stopListening()
    }

    fun allocateAppWidgetId(context: Context): Int = getHost(context).allocateAppWidgetId()

    /** Binds [appWidgetId] to [provider] when the launcher may bind widgets; false asks the user first. */
    fun bindAppWidgetIdIfAllowed(context: Context, appWidgetId: Int, provider: ComponentName): Boolean =
        AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId, provider)

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun loadPlacedWidgets(context: Context): List<PlacedWidget> {
        val stored = prefs(context).getString(KEY_PLACED, null) ?: return emptyList()
        return try {
            json.decodeFromString(listSerializer, stored)
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun savePlacedWidgets(context: Context, widgets: List<PlacedWidget>) {
        prefs(context).edit().putString(KEY_PLACED, json.encodeToString(listSerializer, widgets)).apply()
    }

    fun addWidget(context: Context, widget: PlacedWidget) {
        savePlacedWidgets(context, loadPlacedWidgets(context).filter { it.appWidgetId != widget.appWidgetId } + widget)
    }

    /**
     * Places a bound widget at the first free cells of [page], or returns null when none are free.
     */
    fun placeWidget(
        context: Context,
        widget: WidgetInfo,
        appWidgetId: Int,
        getOccupiedCells: () -> Set<Int>,
        gridColumns: Int,
        gridRows: Int,
        page: Int
    ): PlacedWidget? {
        val spanX = widget.cellWidth.coerceIn(1, gridColumns)
        val spanY = widget.cellHeight.coerceIn(1, gridRows)
        val (col, row) = findAvailablePosition(getOccupiedCells, gridColumns, gridRows, spanX, spanY) ?: return null
        val placed = PlacedWidget(
            appWidgetId = appWidgetId,
            packageName = widget.packageName,
            className = widget.className,
            startColumn = col,
            startRow = row,
            columnSpan = spanX,
            rowSpan = spanY,
            page = page
        )
        addWidget(context, placed)
        return placed
    }

    /** Applies [change] to the widget with [appWidgetId] and to the other members of its stack. */
    private fun updateWithStack(context: Context, appWidgetId: Int, change: (PlacedWidget) -> PlacedWidget) {
        val widgets = loadPlacedWidgets(context)
        val target = widgets.find { it.appWidgetId == appWidgetId } ?: return
        savePlacedWidgets(context, widgets.map { w ->
            if (w.appWidgetId == appWidgetId || (target.stackId != null && w.stackId == target.stackId)) change(w) else w
        })
    }

    /** Stores new cell bounds: first column and row, and the span in cells. */
    fun updateWidget(context: Context, appWidgetId: Int, startColumn: Int, startRow: Int, columnSpan: Int, rowSpan: Int) {
        updateWithStack(context, appWidgetId) {
            it.copy(startColumn = startColumn, startRow = startRow, columnSpan = columnSpan, rowSpan = rowSpan)
        }
    }

    fun updateWidgetPosition(context: Context, appWidgetId: Int, column: Int, row: Int, page: Int) {
        updateWithStack(context, appWidgetId) { it.copy(startColumn = column, startRow = row, page = page) }
    }

    /** Drops the widget from the saved list only; the host id and view stay. */
    fun deleteWidget(context: Context, appWidgetId: Int) {
        savePlacedWidgets(context, loadPlacedWidgets(context).filter { it.appWidgetId != appWidgetId })
    }

    /** Returns [widgets] without [appWidgetId], and saves that list. */
    fun removeWidget(context: Context, widgets: List<PlacedWidget>, appWidgetId: Int): List<PlacedWidget> {
        val remaining = widgets.filter { it.appWidgetId != appWidgetId }
        savePlacedWidgets(context, remaining)
        return remaining
    }

    /** Removes the widget from the home screen: saved list, cached view and host id. */
    fun removePlacedWidget(context: Context, appWidgetId: Int) {
        deleteWidget(context, appWidgetId)
        disposeWidgetView(appWidgetId)
        AppWidgetHostAccess.deleteAppWidgetId(context, appWidgetId)
    }

    fun getStackWidgets(widgets: List<PlacedWidget>, stackId: String): List<PlacedWidget> =
        widgets.filter { it.stackId == stackId }.sortedBy { it.stackOrder }

    /** Turns the stack's slideshow on or off with the given transition [mode]; returns and saves the new list. */
    fun setStackSlideshow(
        context: Context,
        widgets: List<PlacedWidget>,
        stackId: String,
        play: Boolean,
        mode: Int
    ): List<PlacedWidget> {
        val updated = widgets.map { if (it.stackId == stackId) it.copy(stackSlideshowEnabled = play) else it }
        StackSettingsManager.setTransition(context, stackId, mode)
        savePlacedWidgets(context, updated)
        return updated
    }

    /**
     * The cached view of a bound widget, created on first use with the widget's font scale,
     * padding and corners. Null when the id is not bound to a provider.
     */
    fun getOrCreateWidgetView(context: Context, appWidgetId: Int): LauncherAppWidgetHostView? {
        views[appWidgetId]?.let { return it }
        val info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId) ?: return null
        val placed = loadPlacedWidgets(context).find { it.appWidgetId == appWidgetId }
        val fontScale = (placed?.fontScalePercent ?: getWidgetFontScalePercent(context)) / 100f
        val config = Configuration(context.resources.configuration).apply {
            this.fontScale = context.resources.configuration.fontScale * fontScale
        }
        val viewContext = context.createConfigurationContext(config)
        val view = getHost(context).createView(viewContext, appWidgetId, info) as? LauncherAppWidgetHostView ?: return null
        val paddingPercent = placed?.paddingPercent ?: getWidgetPaddingPercent(context)
        // 100% spacing is 16dp on each side.
        val padPx = (16 * context.resources.displayMetrics.density * paddingPercent / 100f).toInt()
        view.setPadding(padPx, padPx, padPx, padPx)
        applyCorners(context, view, placed)
        views[appWidgetId] = view
        return view
    }

    fun getWidgetView(appWidgetId: Int): View? = views[appWidgetId]

    fun disposeWidgetView(appWidgetId: Int) {
        val view = views.remove(appWidgetId) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun recreateWidgetView(context: Context, appWidgetId: Int) {
        disposeWidgetView(appWidgetId)
        getOrCreateWidgetView(context, appWidgetId)
    }

    fun recreateAllWidgetViews(context: Context) {
        views.keys.toList().forEach { recreateWidgetView(context, it) }
    }

    fun refreshAllWidgetCorners(context: Context) {
        val placed = loadPlacedWidgets(context).associateBy { it.appWidgetId }
        views.forEach { (id, view) -> applyCorners(context, view, placed[id]) }
    }

    /** Tells the provider the size the widget is shown at, in dp. */
    fun updateWidgetViewSize(appWidgetId: Int, widthDp: Int, heightDp: Int) {
        views[appWidgetId]?.updateAppWidgetSize(Bundle(), widthDp, heightDp, widthDp, heightDp)
    }

    /** Rounds the view's outline: the percent is of half the shorter side; off when rounding is disabled. */
    private fun applyCorners(context: Context, view: View, placed: PlacedWidget?) {
        val percent = when {
            placed?.cornerRadiusPercent != null -> placed.cornerRadiusPercent
            getWidgetRoundedCornersEnabled(context) -> getWidgetCornerRadiusPercent(context)
            else -> 0
        }
        if (percent <= 0) {
            view.clipToOutline = false
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                val radius = minOf(v.width, v.height) / 2f * percent / 100f
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
        view.invalidateOutline()
    }
}
