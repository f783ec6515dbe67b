/*
 * Robolectric tests that move home widgets with long-press drags. start() registers one provider
 * with the shadow AppWidgetManager, binds each widget id to it, and stores the placed widgets, an
 * app and a page count of two. It then launches the home and waits until every widget has a view.
 * The tests drag two-cell spans to free cells, onto app cells, across the pager edge and onto
 * another widget. The result is read back from stored placements and stack page preferences.
 */
package com.calvovio.launcher314.home

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.fingerDrag
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import org.junit.Assert.assertEquals
import com.calvovio.launcher314.ui.home.loadStackPages
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bound 2x1 widgets of one installed provider on two pages of the default 4x6 home grid, moved by long-press drags. */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetDragTest {
    /**
     * Built when the test class is constructed and used only as a context for setup; the home
     * under test is the activity from startMainActivity().
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val context: Context = activity
    private lateinit var d: SceneDriver

    private fun start(apps: List<HomeScreenApp>, vararg widgets: PlacedWidget) {
        val app = ApplicationInfo().apply { packageName = "com.w" }
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName("com.w", "com.w.Clock")
            providerInfo = ActivityInfo().apply { packageName = "com.w"; name = "com.w.Clock"; applicationInfo = app }
        }
        val widgetManager = shadowOf(AppWidgetManager.getInstance(context))
        widgetManager.addInstalledProvider(info)
        // Binding each id to the provider is what lets the home create a view for it.
        widgets.forEach { widgetManager.bindAppWidgetId(it.appWidgetId, info.provider) }
        WidgetManager.savePlacedWidgets(context, widgets.toList())
        installApp(context, "com.a", "Alpha")
        // Two pages give the edge drag below a second page to turn to.
        context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE).edit().putInt("launcher_total_pages", 2).apply()
        saveHomeScreenData(context, HomeScreenData(apps = apps))
        d = startMainActivity(asHome = true).second // as the home launcher
        // Up to 50 rounds of two frames are run until every widget has a view, and the next line
        // fails if any is still missing.
        repeat(50) { if (widgets.any { WidgetManager.getWidgetView(it.appWidgetId) == null }) d.frames(2) }
        widgets.forEach { assertNotNull(WidgetManager.getWidgetView(it.appWidgetId)) }
    }

    /** Centre of the two cells starting at row [row], column 0. */
    private fun twoCellCenter(row: Int): Offset = (d.homeCellCenter(0, row) + d.homeCellCenter(1, row)) / 2f

    private fun widgetDrag(fromRow: Int, toRow: Int) {
        // A 700 ms hold turns the press into a long press, and 12 steps carry the widget to the
        // target row.
        d.drag(twoCellCenter(fromRow), twoCellCenter(toRow), steps = 12, holdMs = 700)
        d.advance(600)
    }

    /**
     * Sorting by widget id gives the stored list a fixed order to compare against.
     */
    private fun saved() = WidgetManager.loadPlacedWidgets(context).sortedBy { it.appWidgetId }

    @Test fun movingToFreeCellsIsSavedAndADropOnAppCellsIsRefused() {
        // App position 8 on the four-column grid is row 2, column 0, since 8 / 4 = 2 and 8 % 4 =
        // 0; the widget starts at column 0, row 0.
        start(listOf(HomeScreenApp("com.a", 8)), PlacedWidget(1, "com.w", "com.w.Clock", 0, 0, 2, 1))
        assertNotNull(d.findText("Alpha"))

        widgetDrag(fromRow = 0, toRow = 3)
        assertEquals(listOf(0 to 3), saved().map { it.startColumn to it.startRow })

        // Row 2 holds the app in column 0: the widget stays where it was, and so does the app.
        widgetDrag(fromRow = 3, toRow = 2)
        assertEquals(listOf(0 to 3), saved().map { it.startColumn to it.startRow })
        // The app's position must also stay 8.
        assertEquals(listOf(8), loadHomeScreenData(context).apps.map { it.position })

        // Held at the right edge, it turns the pager to the second page and lands there on row 1.
        val from = twoCellCenter(3)
        // The drag heads to 10 px inside the right edge of the root node.
        val edge = Offset(d.nodes().first().boundsInRoot.width - 10f, from.y)
        val to = twoCellCenter(1)
        d.press(from); d.frame(); d.advance(700)
        for (i in 1..8) d.moveTo(from + (edge - from) * (i / 8f))
        // After 1.5 s held at the edge, the pager has moved to the next page.
        d.advance(1500)
        for (i in 1..8) d.moveTo(edge + (to - edge) * (i / 8f))
        d.release(to); d.advance(600)
        // The widget lands at column 0, row 1 on page 1, which is the second page counting from
        // zero.
        assertEquals(listOf(Triple(0, 1, 1)), saved().map { Triple(it.startColumn, it.startRow, it.page) })
    }

    @Test fun droppingOnAnotherWidgetMakesAStackWhosePagesSwitchAndWhichIsRemovedWhole() {
        start(
            emptyList(),
            PlacedWidget(1, "com.w", "com.w.Clock", 0, 0, 2, 1),
            PlacedWidget(2, "com.w", "com.w.Clock", 0, 3, 2, 1),
        )
        // Widget 1 is dropped onto widget 2 at row 3.
        widgetDrag(fromRow = 0, toRow = 3)
        val stack = saved()
        // The id is taken from widget 2, the drop target; after sorting it is at index 1.
        val stackId = stack[1].stackId
        assertNotNull(stack.toString(), stackId)
        assertEquals(listOf(stackId, stackId), stack.map { it.stackId })
        assertEquals(listOf(0 to 3, 0 to 3), stack.map { it.startColumn to it.startRow })
        // The dropped widget gets the higher stack order.
        assertTrue(stack[0].stackOrder > stack[1].stackOrder)

        val prefs = context.getSharedPreferences("app_drawer_settings", Context.MODE_PRIVATE)
        val center = twoCellCenter(3)
        // Pagers follow touch drags only, so the stack is swiped with touch events.
        val halfWidth = Offset(center.x * 0.85f, 0f)
        d.fingerDrag(center + halfWidth, center - halfWidth)
        d.advance(800)
        // The page shown is stored as the stack id, an equals sign and the page index, so one
        // swipe gives page 1.
        assertEquals("$stackId=1", prefs.getString("widget_stack_pages", null))

        d.longPress(center); d.frames(10)
        d.clickText("Remove stack"); d.frames(5)
        // Removing the stack deletes both of its widgets from storage.
        assertEquals(emptyList<PlacedWidget>(), saved())
    }

    @Test fun aStackWithItsSlideshowOnTurnsItsPageEachInterval() {
        start(
            emptyList(),
            PlacedWidget(1, "com.w", "com.w.Clock", 0, 0, 2, 1, stackId = "s", stackOrder = 0, stackSlideshowEnabled = true, stackSlideshowIntervalSec = 1),
            PlacedWidget(2, "com.w", "com.w.Clock", 0, 0, 2, 1, stackId = "s", stackOrder = 1, stackSlideshowEnabled = true, stackSlideshowIntervalSec = 1),
        )
        // Over three intervals the stack shows (and saves) each of its two pages.
        val seen = mutableSetOf<Int>()
        // Thirty steps of 100 ms cover three one-second intervals; each step reads the stored page
        // of stack s and adds it to the set.
        repeat(30) { d.advance(100); loadStackPages(context)["s"]?.let { seen += it } }
        assertEquals(setOf(0, 1), seen)

        // The stack's settings panel keeps the slideshow switched off past a page turn, and Save stores it.
        d.longPress(twoCellCenter(0)); d.frames(10)
        d.clickText("Widget settings"); d.frames(10)
        // A finger drag near the left edge, from y 400 to 100, scrolls the settings panel to its
        // lower entries.
        d.fingerDrag(Offset(6f, 400f), Offset(6f, 100f)); d.frames(20)
        d.clickText("Slideshow"); d.frames(30)
        // The last switch on screen is taken to be the slideshow toggle in the section just
        // opened.
        d.click(d.nodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }); d.frames(10)
        // Waiting 1.5 s runs past a one-second interval, so a page turn happens before Save.
        d.advance(1500)
        d.fingerDrag(Offset(6f, 400f), Offset(6f, 100f)); d.frames(20)
        d.clickText("Save"); d.frames(10)
        assertEquals(listOf(false, false), saved().map { it.stackSlideshowEnabled })
    }
}
