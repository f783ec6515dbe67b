package com.calvovio.launcher314.widgets

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.ResizeDimensions
import com.calvovio.launcher314.ui.widgets.WidgetResizeOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A 1x1 widget at the top-left of a 4x4 grid of 60 px cells; cell (2, 0) is taken. */
@RunWith(RobolectricTestRunner::class)
class WidgetResizeTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val completed = mutableListOf<List<Int>>()
    private var cancelled = 0
    private var cells = emptySet<Int>()
    private var dims: ResizeDimensions? = null
    private var valid = true

    private fun overlay(): SceneDriver {
        activity.setContent {
            WidgetResizeOverlay(
                widget = PlacedWidget(5, "com.example", "com.example.W", 0, 0, 1, 1),
                cellWidth = 60,
                cellHeight = 60,
                gridColumns = 4,
                gridRows = 4,
                occupiedCells = setOf(2 to 0),
                onResizeCellsChanged = { cells = it },
                onResizeDimensionsChanged = { dims = it },
                onResizeValidityChanged = { valid = it },
                onResizeComplete = { l, t, w, h -> completed += listOf(l, t, w, h) },
                onResizeCancel = { cancelled++ }
            )
        }
        return SceneDriver(activity.composeScene!!).also { it.frames(5) }
    }

    @Test fun resizingSnapsToCellsAndRefusesOverlap() {
        val d = overlay()
        // Right handle, dragged 1.3 cells: the edge passes the next boundary and settles on it.
        d.drag(Offset(60f, 30f), Offset(138f, 30f))
        d.frames(30)
        assertEquals(setOf(0, 1), cells)
        assertEquals(ResizeDimensions(0, 0, 2, 1), dims)
        d.tap(Offset(280f, 400f))
        assertEquals(listOf(listOf(0, 0, 2, 1)), completed)

        // Bottom-right corner, one more cell each way: now the frame covers the taken cell (2, 0).
        d.drag(Offset(120f, 60f), Offset(180f, 120f))
        d.frames(30)
        assertEquals(setOf(0, 1, 2, 4, 5, 6), cells)
        assertFalse(valid)
        d.tap(Offset(280f, 400f))
        assertEquals(1, cancelled)
        assertEquals(1, completed.size)
    }
}
