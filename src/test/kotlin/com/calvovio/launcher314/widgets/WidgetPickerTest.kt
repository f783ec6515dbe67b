package com.calvovio.launcher314.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.ui.widgets.WidgetInfo
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.WidgetsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The widget picker over two installed providers: a 2x1 clock and a 4x2 weather widget. */
@RunWith(RobolectricTestRunner::class)
class WidgetPickerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val selected = mutableListOf<WidgetInfo>()

    private fun provider(pkg: String, appLabel: String, cls: String, label: String, widthDp: Int, heightDp: Int) {
        val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = appLabel }
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = appInfo })
        val density = activity.resources.displayMetrics.density
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(pkg, cls)
            providerInfo = ActivityInfo().apply { packageName = pkg; name = cls; nonLocalizedLabel = label; applicationInfo = appInfo }
            minWidth = (widthDp * density).toInt()
            minHeight = (heightDp * density).toInt()
        }
        shadowOf(AppWidgetManager.getInstance(activity)).addInstalledProvider(info)
    }

    @Before fun providers() {
        provider("com.example.clock", "Clock", "com.example.clock.ClockWidget", "Big clock", 110, 40)
        provider("com.example.weather", "Weather", "com.example.weather.Forecast", "Forecast", 250, 110)
    }

    private fun picker(occupied: Set<Int>): SceneDriver {
        activity.setContent {
            WidgetsScreen(
                onBack = {},
                onWidgetSelected = { selected += it },
                gridColumns = 4,
                gridRows = 6,
                occupiedCellsProvider = { occupied }
            )
        }
        val d = SceneDriver(activity.composeScene!!)
        repeat(50) { if (d.findText("Clock") == null) { Thread.sleep(20); d.frames(2) } }
        return d
    }

    private fun SceneDriver.type(text: String) {
        click(nodes().first { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetText) })
        nodes().first { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetText) }
            .config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!
            .invoke(androidx.compose.ui.text.AnnotatedString(text))
        frames(5)
    }

    @Test fun listsWidgetsGroupedByAppAndSearchNarrowsTheList() {
        val d = picker(emptySet())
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
    }

    @Test fun addingAWidgetPlacesItAtTheFirstFreeCells() {
        // Row 0 holds apps in columns 0 and 1, row 1 one in column 0.
        val occupied = setOf(0, 1, 4)
        val d = picker(occupied)
        d.clickText("Clock")
        d.frames(5)
        d.clickText("Big clock")
        d.frames(5)
        d.clickText("Add")
        d.frames(5)
        val clock = selected.single()
        assertEquals(2 to 1, clock.cellWidth to clock.cellHeight)

        val placed = WidgetManager.placeWidget(activity, clock, 7, { occupied }, 4, 6, page = 1)!!
        assertEquals(2 to 0, placed.startColumn to placed.startRow)
        assertEquals(listOf(placed), WidgetManager.loadPlacedWidgets(activity))

        val forecast = WidgetManager.placeWidget(activity, clock.copy(cellWidth = 4, cellHeight = 2), 8, { occupied }, 4, 6, 1)!!
        assertEquals(0 to 2, forecast.startColumn to forecast.startRow)
    }

    @Test fun aFullPageShowsTheNoSpaceError() {
        val d = picker((0 until 24).toSet())
        d.clickText("Weather")
        d.frames(5)
        d.clickText("Forecast")
        d.frames(5)
        assertNotNull(d.findText("No space"))
        d.clickText("OK")
        d.frames(5)
        assertNull(d.findText("No space"))
        assertEquals(emptyList<WidgetInfo>(), selected)
    }
}
