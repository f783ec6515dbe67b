/*
 * Checks WidgetManager's storage and stack helpers directly against the application context, with
 * no UI. The tests cover placements that survive save and reload after moves and resizes, and
 * removal of one stacked widget. They also check that stack members move and resize together, that
 * the slideshow flag is set per stack, and findAvailablePosition's grid search. Every widget comes
 * from widget(), so each is 2x2 on page 0 unless copied otherwise.
 */
package com.calvovio.launcher314.widgets

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.WidgetStack
import com.calvovio.launcher314.ui.widgets.findAvailablePosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetStorageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The class name includes the id, so every widget is distinct. A null stack means the widget
     * is unstacked.
     */
    private fun widget(id: Int, col: Int, row: Int, stack: String? = null, order: Int = 0) =
        PlacedWidget(id, "com.example", "com.example.W$id", col, row, 2, 2, page = 0, stackId = stack, stackOrder = order)

    @Test fun placedWidgetsSurviveAReload() {
        val widgets = listOf(widget(1, 0, 0), widget(2, 2, 0).copy(page = 1, fontScalePercent = 120, cornerRadiusPercent = 0))
        WidgetManager.savePlacedWidgets(context, widgets)
        // The arguments are id, column, row and page, as the assertion below shows: widget 1 ends
        // at column 1, row 3, page 2.
        WidgetManager.updateWidgetPosition(context, 1, 1, 3, 2)
        // The arguments are id, column, row, column span and row span.
        WidgetManager.updateWidget(context, 2, 1, 1, 3, 1)

        val reloaded = WidgetManager.loadPlacedWidgets(context)
        assertEquals(widgets[0].copy(startColumn = 1, startRow = 3, page = 2), reloaded[0])
        // Widget 2 keeps page 1, font scale 120 and corner radius 0 through the update.
        assertEquals(widgets[1].copy(startColumn = 1, startRow = 1, columnSpan = 3, rowSpan = 1), reloaded[1])
    }

    @Test fun removingAStackedWidgetKeepsTheRestOfTheStack() {
        val stack = listOf(widget(1, 0, 0, "s", 0), widget(2, 0, 0, "s", 1), widget(3, 0, 0, "s", 2))
        WidgetManager.savePlacedWidgets(context, stack + widget(4, 2, 2))

        WidgetManager.removePlacedWidget(context, 2)

        val reloaded = WidgetManager.loadPlacedWidgets(context)
        // The remaining members keep their stack orders 0 and 2, with no renumbering, since they
        // compare equal to the originals.
        assertEquals(listOf(stack[0], stack[2]), WidgetManager.getStackWidgets(reloaded, "s"))
        // Saved list order is preserved, with the unstacked widget 4 last.
        assertEquals(listOf(1, 3, 4), reloaded.map { it.appWidgetId })
    }

    @Test fun aStackMovesResizesAndPlaysAsOne() {
        // List order and stack order differ here: id 1 has order 1 and id 2 has order 0.
        val stack = listOf(widget(1, 0, 0, "s", 1), widget(2, 0, 0, "s", 0))
        val other = widget(3, 2, 2, "t")
        WidgetManager.savePlacedWidgets(context, stack + other)

        WidgetManager.updateWidgetPosition(context, 1, 2, 0, 0)
        WidgetManager.updateWidget(context, 2, 2, 0, 1, 1)
        val moved = WidgetManager.loadPlacedWidgets(context)
        // Moving only widget 1 moved widget 2 with it.
        assertEquals(listOf(2 to 0, 2 to 0), moved.take(2).map { it.startColumn to it.startRow })
        assertEquals(listOf(1, 1), moved.take(2).map { it.columnSpan })
        // Stack order puts id 2 before id 1, regardless of list order.
        assertEquals(listOf(2, 1), WidgetManager.getStackWidgets(moved, "s").map { it.appWidgetId })

        val playing = WidgetManager.setStackSlideshow(context, moved, "s", true, WidgetStack.TRANSITION_FADE)
        // Only stack s is enabled; widget 3 in stack t stays off.
        assertEquals(listOf(true, true, false), playing.map { it.stackSlideshowEnabled })
        // The returned list is also what was stored.
        assertEquals(playing, WidgetManager.loadPlacedWidgets(context))
    }

    @Test fun findAvailablePositionScansRowsAndRefusesWhatDoesNotFit() {
        // 3x3 grid with the centre taken: a 2x2 fits nowhere, a 3x1 only in the top row.
        val centre = { setOf(4) }
        // Every 2x2 window of a 3x3 grid contains (1, 1).
        assertNull(findAvailablePosition(centre, 3, 3, 2, 2))
        // The pair is column to row.
        assertEquals(0 to 0, findAvailablePosition(centre, 3, 3, 3, 1))
        // Cells 0, 3 and 4 block rows 0 and 1, so the bar lands in row 2.
        assertEquals(0 to 2, findAvailablePosition({ setOf(0, 3, 4) }, 3, 3, 3, 1))
        // A span of 4 is wider than the 3 columns, so even an empty grid has no room.
        assertNull(findAvailablePosition({ emptySet() }, 3, 3, 4, 1))
    }
}
