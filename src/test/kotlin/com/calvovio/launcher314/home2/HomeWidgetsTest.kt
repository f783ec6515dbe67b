package com.calvovio.launcher314.home2

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.semantics.getOrNull
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.ui.home.HomeWidgetsLayer
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Stored widgets on a 4-column page of 100 px cells, drawn by the home widget layer. */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetsTest {
    @Test
    fun stored_widgets_show_on_their_cells_a_stack_pages_and_removing_the_stack_removes_both() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val context: Context = activity
        WidgetManager.savePlacedWidgets(context, listOf(
            PlacedWidget(11, "com.w", "com.w.Clock", 1, 1, 2, 2, stackId = "s1", stackOrder = 0),
            PlacedWidget(12, "com.w", "com.w.Notes", 1, 1, 2, 2, stackId = "s1", stackOrder = 1),
            PlacedWidget(13, "com.w", "com.w.Clock", 0, 4, 1, 1),
        ))
        val placed = mutableStateOf(WidgetManager.loadPlacedWidgets(context))
        val cells = (0 until 24).associateWith { Offset(it % 4 * 100f, it / 4 * 100f) }
        activity.setContent { HomeWidgetsLayer(0, placed, mutableStateOf(4), cells, IntSize(100, 100), Offset.Zero) }
        val d = SceneDriver(activity.composeScene!!)
        d.frames(5)

        val shown = d.nodes().filter { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == "Widget" } == true }
            .map { it.boundsInRoot.center }.sortedBy { it.y }
        assertEquals(2, shown.size)
        listOf(Offset(200f, 200f), Offset(50f, 450f)).zip(shown).forEach { (want, got) -> assertTrue("$got", (want - got).getDistance() < 3f) }

        assertEquals("s1=0", context.getSharedPreferences("app_drawer_settings", Context.MODE_PRIVATE).getString("widget_stack_pages", null))

        d.longPress(Offset(200f, 200f)); d.frames(10)
        d.clickText("Remove stack"); d.frames(5)
        assertEquals(listOf(13), WidgetManager.loadPlacedWidgets(context).map { it.appWidgetId })
        assertEquals(listOf(13), placed.value.map { it.appWidgetId })
    }
}
