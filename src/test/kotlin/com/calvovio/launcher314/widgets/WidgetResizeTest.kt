/*
 * Drives the launcher's home screen under Robolectric to check widget resizing and widget settings
 * through the UI. start() sets up the scene and assigns d, so each test calls it first. It
 * registers a resizable provider with the shadow AppWidgetManager, binds id 1, saves a 1x1
 * placement at (0, 0) and Alpha at position 2, launches the main activity as home, and waits for
 * the widget's view. resize() performs the full gesture sequence, and saved() reduces stored
 * placements to plain lists for comparison.
 */
package com.calvovio.launcher314.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.fingerDrag
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.installApps
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A bound, resizable 1x1 widget in the top-left cell of the default 4x6 home grid; the app Alpha holds cell (2, 0). */
@RunWith(RobolectricTestRunner::class)
class WidgetResizeTest {
    @get:Rule val eventThread = HoldEventThread()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Assigned only in start(), so a test that reads it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var d: SceneDriver

    private fun start() {
        val app = ApplicationInfo().apply { packageName = "com.w" }
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName("com.w", "com.w.Clock")
            providerInfo = ActivityInfo().apply { packageName = "com.w"; name = "com.w.Clock"; applicationInfo = app }
            resizeMode = AppWidgetProviderInfo.RESIZE_BOTH
        }
        val widgetManager = shadowOf(AppWidgetManager.getInstance(context))
        widgetManager.addInstalledProvider(info)
        // The id bound here is the appWidgetId that the saved placement below refers to.
        widgetManager.bindAppWidgetId(1, info.provider)
        WidgetManager.savePlacedWidgets(context, listOf(PlacedWidget(1, "com.w", "com.w.Clock", 0, 0, 1, 1)))
        installApps("Alpha")
        // Position 2 is the cell at column 2, row 0, which the second resize would have to cover.
        saveHomeScreenData(context, HomeScreenData(apps = listOf(HomeScreenApp("com.example.alpha", 2))))
        d = startMainActivity(asHome = true).second
        // Renders two frames per try while the view is absent, for at most 100 frames. Once the
        // view appears, the remaining tries do nothing.
        repeat(50) { if (WidgetManager.getWidgetView(1) == null) d.frames(2) }
        assertNotNull(WidgetManager.getWidgetView(1))
    }

    /** Long-presses the widget, picks "Resize widget", drags the handle at [handle] by [by] and taps a free cell to end. */
    private fun resize(handle: Offset, by: Offset) {
        d.longPress(d.homeCellCenter(0, 0))
        d.frames(10)
        d.clickText("Resize widget")
        d.frames(10)
        d.drag(handle, handle + by)
        d.frames(30)
        // Cell (1, 4) stays free in both tests, since only row 0 is occupied, so tapping it ends
        // resize mode without hitting the widget or Alpha.
        d.tap(d.homeCellCenter(1, 4))
        d.frames(10)
    }

    /**
     * Each placement becomes [column, row, columnSpan, rowSpan].
     */
    private fun saved() = WidgetManager.loadPlacedWidgets(context).map { listOf(it.startColumn, it.startRow, it.columnSpan, it.rowSpan) }

    @Test fun resizingSnapsToCellsIsSavedAndAResizeOverAnAppIsRefused() {
        start()
        // The step between diagonal neighbours gives one cell's width in x and height in y. For
        // example, centres at (50, 60) and (150, 180) give (100, 120).
        val cell = d.homeCellCenter(1, 1) - d.homeCellCenter(0, 0)
        // Half a cell back from the first centre is the grid's top-left corner.
        val topLeft = d.homeCellCenter(0, 0) - cell / 2f
        // Right handle, dragged 1.3 cells: the edge passes the next boundary and settles on it.
        resize(topLeft + Offset(cell.x, cell.y / 2), Offset(cell.x * 1.3f, 0f))
        // The right edge moves from 1 cell to 2.3 cells and snaps to 2, giving a span of 2 and a
        // height of 1.
        assertEquals(listOf(listOf(0, 0, 2, 1)), saved())

        // Bottom-right corner, one more cell each way: the frame would cover Alpha's cell, so nothing changes.
        resize(topLeft + Offset(cell.x * 2, cell.y), cell)
        // The handle is the bottom-right corner of the 2x1 frame. One more cell would make the
        // frame 3x2, covering column 2, row 0.
        assertEquals(listOf(listOf(0, 0, 2, 1)), saved())
        // The refused resize also leaves Alpha's stored position unchanged.
        assertEquals(listOf(2), loadHomeScreenData(context).apps.map { it.position })
        assertNotNull(d.findText("Alpha"))
    }

    @Test fun widgetSettingsScrollDownToSaveWhichKeepsTheWidgetsOwnCorners() {
        start()
        d.longPress(d.homeCellCenter(0, 0)); d.frames(10)
        d.clickText("Widget settings"); d.frames(10)
        // Rounded corners off; Save lies below the screen's edge until the panel is scrolled.
        d.click(d.nodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }); d.frames(10)
        // Dragging from y 400 to y 100 scrolls the panel up by 300 px.
        d.fingerDrag(Offset(6f, 400f), Offset(6f, 100f)); d.frames(20)
        d.clickText("Save"); d.frames(10)
        assertEquals(listOf(0), WidgetManager.loadPlacedWidgets(context).map { it.cornerRadiusPercent })
        // The live view stops clipping to its outline, so the change is applied as well as saved.
        assertFalse(WidgetManager.getWidgetView(1)!!.clipToOutline)
    }
}
