package com.calvovio.launcher314.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Outline
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.MainActivity
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.fingerDrag
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.installApps
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.EventQueue
import java.util.concurrent.CountDownLatch

/**
 * Holds the AWT event thread during a test. Compose desktop sends its global snapshot notices from that thread,
 * racing the test thread's frames, and a navigation could then never show; held, SceneDriver sends them each frame.
 */
class HoldEventThread : ExternalResource() {
    private val held = CountDownLatch(1)
    override fun before() = EventQueue.invokeLater { held.await() }
    override fun after() = held.countDown()
}

/** The widget picker opened from the home screen's menu, over two installed providers: a 2x1 clock and a 4x2 weather widget. */
@RunWith(RobolectricTestRunner::class)
class WidgetPickerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun provider(pkg: String, appLabel: String, cls: String, label: String, widthDp: Int, heightDp: Int) {
        val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = appLabel }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = appInfo })
        val density = context.resources.displayMetrics.density
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(pkg, cls)
            providerInfo = ActivityInfo().apply { packageName = pkg; name = cls; nonLocalizedLabel = label; applicationInfo = appInfo }
            minWidth = (widthDp * density).toInt()
            minHeight = (heightDp * density).toInt()
        }
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info)
    }

    @get:Rule val eventThread = HoldEventThread()

    @Before fun providers() {
        provider("com.example.clock", "Clock", "com.example.clock.ClockWidget", "Big clock", 110, 40)
        provider("com.example.weather", "Weather", "com.example.weather.Forecast", "Forecast", 250, 110)
    }

    /** Starts as the home launcher with one installed app in each of [appCells] on page 0. */
    private fun startHome(vararg appCells: Int): Pair<MainActivity, SceneDriver> {
        val labels = appCells.map { "App$it" }.toTypedArray()
        installApps(*labels)
        saveHomeScreenData(context, HomeScreenData(apps = appCells.map { HomeScreenApp("com.example.app$it", it) }))
        val (main, d) = startMainActivity(asHome = true)
        repeat(100) { if (d.findText(labels.last()) == null) { Thread.sleep(20); d.frames(2) } }
        d.frames(10)
        return main to d
    }

    /** Long-presses the empty home cell ([column], [row]) and picks "Widgets" in its menu, waiting for the listing. */
    private fun SceneDriver.openPickerFromHome(column: Int, row: Int) {
        settle()
        longPress(homeCellCenter(column, row))
        settle()
        click(nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Widgets" } })
        repeat(100) { if (findText("Clock") == null) { Thread.sleep(20); frames(2) } }
        frames(40)
    }

    /** Expands [app], picks [widget] and answers Add and the system's bind screen, back on the home grid. */
    private fun SceneDriver.add(main: MainActivity, app: String, widget: String) {
        clickText(app); frames(5)
        clickText(widget); frames(5)
        clickText("Add"); frames(5)
        shadowOf(main).nextStartedActivityForResult?.let { shadowOf(main).receiveResult(it.intent, Activity.RESULT_OK, Intent()) }
        frames(60)
    }

    /** Lets the home's background loads finish and its animations end. */
    private fun SceneDriver.settle() = repeat(15) { Thread.sleep(20); frames(2) }

    private fun SceneDriver.type(text: String) {
        val field = nodes().first { it.config.contains(SemanticsActions.SetText) }
        click(field)
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames(5)
    }

    private fun placed() = WidgetManager.loadPlacedWidgets(context).sortedBy { it.appWidgetId }
        .map { listOf(it.startColumn, it.startRow, it.columnSpan, it.rowSpan) }

    @Test fun listsWidgetsGroupedByAppSearchNarrowsAndAddingTakesTheFirstFreeCells() {
        // Row 0 holds apps in columns 0 and 1, row 1 one in column 0.
        val (main, d) = startHome(0, 1, 4)
        d.openPickerFromHome(column = 2, row = 3)
        assertNotNull(d.findText("Clock"))
        assertNotNull(d.findText("Weather"))
        assertNull(d.findText("Forecast"))
        d.clickText("Weather")
        d.frames(5)
        assertNotNull(d.findText("Forecast"))
        assertNotNull(d.findText("4 x 2"))

        d.type("fore")
        assertNull(d.findText("Clock"))
        assertNotNull(d.findText("Forecast"))
        d.type("nothing like it")
        assertNotNull(d.findText("No widgets found"))
        d.type("")

        d.add(main, "Clock", "Big clock")
        assertEquals(listOf(listOf(2, 0, 2, 1)), placed())

        // Rows 0 and 1 have no four free cells side by side now: the 4x2 forecast goes below them.
        shadowOf(WidgetManager.getHost(main)).setAppWidgetIdToAllocate(2)
        d.openPickerFromHome(column = 2, row = 3)
        d.add(main, "Weather", "Forecast")
        assertEquals(listOf(listOf(2, 0, 2, 1), listOf(0, 2, 4, 2)), placed())
    }

    @Test fun aFullPageShowsTheNoSpaceError() {
        // Apps fill every cell of the page but the last one.
        val (main, d) = startHome(*IntArray(23) { it })
        d.openPickerFromHome(column = 3, row = 5)
        d.clickText("Clock")
        d.frames(5)
        d.clickText("Big clock")
        d.frames(5)
        assertNotNull(d.findText("No space"))
        d.clickText("OK")
        d.frames(5)
        assertNull(d.findText("No space"))
        assertNull(shadowOf(main).nextStartedActivityForResult)
        assertEquals(emptyList<PlacedWidget>(), WidgetManager.loadPlacedWidgets(context))
    }

    /** Drags the slider under the widget-look row [title] from [from] to [to] of its 256 dp track. */
    private fun SceneDriver.slide(title: String, from: Float, to: Float) {
        val dp = context.resources.displayMetrics.density
        val at = byText(title).boundsInRoot.let { Offset(it.left, it.center.y + 48 * dp) }
        drag(at + Offset(256 * dp * from, 0f), at + Offset(256 * dp * to, 0f)); frames(10)
    }

    @Test fun theWidgetLookPanelSetsTheHomeWidgetsSpacingTextSizeAndCorners() {
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(1, ComponentName("com.example.clock", "com.example.clock.ClockWidget"))
        WidgetManager.savePlacedWidgets(context, listOf(PlacedWidget(1, "com.example.clock", "com.example.clock.ClockWidget", 0, 0, 2, 1)))
        val (_, d) = startHome(4)
        val dp = context.resources.displayMetrics.density
        d.openPickerFromHome(column = 2, row = 3)
        d.click(d.byDescription("Widget look")); d.frames(10)
        d.slide("Widget spacing", 0f, .5f)
        d.slide("Widget text size", .5f, 1f)
        d.clickText("Rounded corners"); d.frames(5)
        assertFalse(WidgetManager.getWidgetView(1)!!.clipToOutline)
        d.clickText("Rounded corners"); d.frames(5)
        // The panel is taller than the screen: its last slider is scrolled into view.
        d.fingerDrag(Offset(24 * dp, 400 * dp), Offset(24 * dp, 150 * dp)); d.frames(20)
        d.slide("Corner radius", .5f, 1f)
        d.tap(Offset(10 * dp, 200 * dp)); d.frames(10)
        d.click(d.byDescription("Back")); d.frames(60)
        val view = WidgetManager.getWidgetView(1)!!
        val outline = Outline().also { view.outlineProvider.getOutline(view, it) }
        assertTrue(view.width > 0)
        assertEquals(listOf(8 * dp, 1.5f, minOf(view.width, view.height) / 2f), listOf(view.paddingTop.toFloat(), view.context.resources.configuration.fontScale, outline.radius))
    }
}
