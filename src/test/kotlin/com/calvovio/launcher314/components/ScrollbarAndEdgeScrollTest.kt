/*
 * Tests the drawer scrollbar and the edge hover that flips pages, each in a bare ComponentActivity
 * driven by SceneDriver. The scrollbar test drags a LazyGridScrollbar over a 400-item grid and
 * checks DrawerScrollbarState.isActive, a shared flag read outside the grid, on press, drag and
 * release. The edge tests hand each finger move of a held press to handleEdgeScrollDetection,
 * passing back the job it returned, and read the page of a pager that only that call can move.
 */
package com.calvovio.launcher314.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.ui.components.DrawerScrollbarState
import com.calvovio.launcher314.ui.components.LazyGridScrollbar
import com.calvovio.launcher314.ui.components.handleEdgeScrollDetection
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollbarAndEdgeScrollTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Sizes are display pixels; dp values below become pixels through density.
     */
    private val width = activity.resources.displayMetrics.widthPixels.toFloat()
    private val height = activity.resources.displayMetrics.heightPixels.toFloat()
    private val density = activity.resources.displayMetrics.density

    @Test fun draggingTheGridScrollbarScrollsTheGridAndKeepsTheScrollbarActiveUntilRelease() {
        lateinit var gridState: LazyGridState
        activity.setContent {
            gridState = rememberLazyGridState()
            Box(Modifier.fillMaxSize()) {
                LazyVerticalGrid(GridCells.Fixed(4), Modifier.fillMaxSize(), state = gridState) {
                    // Four columns of 60dp items make 100 rows, far taller than the screen.
                    items(400) { Text("App $it", Modifier.height(60.dp)) }
                }
                LazyGridScrollbar(gridState, Modifier.align(Alignment.TopEnd))
            }
        }
        val d = SceneDriver(activity.composeScene!!)
        d.frames(5)
        // A point 12dp in from the right edge, where the scrollbar sits aligned TopEnd.
        val x = width - 12 * density
        val start = Offset(x, 20 * density)
        d.press(start); d.frame()
        // Ten moves add up to 40% of the screen height, which must carry the grid past item 100, a
        // quarter of the list.
        for (i in 1..10) d.moveTo(start + Offset(0f, height * 0.4f * i / 10))
        d.frames(2)
        assertTrue(DrawerScrollbarState.isActive)
        val midIndex = gridState.firstVisibleItemIndex
        assertTrue("grid at $midIndex", midIndex > 100)
        // Releasing leaves the grid where the drag put it, so its first visible index stays
        // midIndex.
        d.release(start + Offset(0f, height * 0.4f))
        assertFalse(DrawerScrollbarState.isActive)
        assertEquals(midIndex, gridState.firstVisibleItemIndex)

        // A second drag carries on from where the grid now is, back up to the top.
        val second = start + Offset(0f, height * 0.4f)
        // drag sends 20 moves up to y 0, the top of the track, so the grid ends at item 0.
        d.drag(second, Offset(x, 0f))
        assertEquals(0, gridState.firstVisibleItemIndex)
        assertFalse(DrawerScrollbarState.isActive)

        // A press without a drag is active while held.
        d.press(start); d.frame()
        assertTrue(DrawerScrollbarState.isActive)
        d.release(start)
        assertFalse(DrawerScrollbarState.isActive)
    }

    /** A pager whose drags report the finger to handleEdgeScrollDetection, as the home screen's drag loops do. */
    private fun edgeScene(): Pair<SceneDriver, () -> PagerState> {
        lateinit var pagerState: PagerState
        activity.setContent {
            pagerState = rememberPagerState { 3 }
            val scope = rememberCoroutineScope()
            Box(Modifier.fillMaxSize().pointerInput(Unit) {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    var job: Job? = null
                    do {
                        val change = awaitPointerEvent().changes.first { it.id == down.id }
                        // Each call is handed the job the previous call returned, and its result
                        // becomes the job for the next call.
                        job = handleEdgeScrollDetection(
                            finger = change.position.x,
                            edgeZone = 40 * density,
                            screenWidth = width,
                            currentPage = pagerState.currentPage,
                            totalPages = 3,
                            isAnimatingScroll = pagerState.isScrollInProgress,
                            existingJob = job,
                            scope = scope,
                            pagerState = pagerState,
                            onLeftEdge = {},
                            onRightEdge = {},
                            onEdgeIndicatorSuppressed = {},
                        )
                    } while (change.pressed)
                    // Whatever job is left when the finger lifts is cancelled, so nothing it still
                    // has pending runs after release.
                    job?.cancel()
                }
            }) {
                // User scrolling is off, so only the edge detection can change the page.
                HorizontalPager(pagerState, Modifier.fillMaxSize(), userScrollEnabled = false) { Text("Page $it") }
            }
        }
        // The lambda reads pagerState when called, returning the state the latest composition
        // assigned.
        return SceneDriver(activity.composeScene!!).also { it.frames(5) } to { pagerState }
    }

    @Test fun hoveringAtAnEdgeFlipsThePageButHoveringInTheMiddleDoesNot() {
        val (d, pager) = edgeScene()
        val y = height / 2
        d.press(Offset(width / 2, y)); d.frame()
        // 10 px right of centre is outside the 40dp edge zone; advance(1500) runs 94 frames, about
        // 1.5 s.
        d.moveTo(Offset(width / 2 + 10, y))
        d.advance(1500)
        assertEquals(0, pager().currentPage)

        // 5 px from the right edge is inside the edge zone; advance(1000) runs 63 frames, 1008 ms.
        d.moveTo(Offset(width - 5, y))
        d.advance(1000)
        assertEquals(1, pager().currentPage)
        d.release(Offset(width - 5, y))
        // Twenty more frames after release still show page 1, so no further flip followed the
        // lift.
        d.frames(20)
        assertEquals(1, pager().currentPage)

        d.press(Offset(width / 2, y)); d.frame()
        d.moveTo(Offset(5f, y))
        d.advance(1000)
        d.release(Offset(5f, y))
        assertEquals(0, pager().currentPage)
    }

    @Test fun leavingTheEdgeBeforeTheHoverDelayCancelsTheFlip() {
        val (d, pager) = edgeScene()
        val y = height / 2
        d.press(Offset(width / 2, y)); d.frame()
        d.moveTo(Offset(width - 5, y))
        // advance(200) runs 13 frames, 208 ms at the edge, which must not be enough for a flip.
        d.advance(200)
        d.moveTo(Offset(width / 2, y))
        d.advance(1000)
        d.release(Offset(width / 2, y))
        assertEquals(0, pager().currentPage)
    }
}
