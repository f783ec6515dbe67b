/*
 * Checks ThumbDragHorizontalSlider in a real ComponentActivity with the colorIntensity config. It
 * works as a controlled component: each value it reports through onValueChange is written back
 * into the state it reads. Each test calls slider() to set the content and get a SceneDriver. It
 * then maps slider values to screen points with at(), drags, and runs frames until release
 * animations finish. Finally it checks the reported values, the final state, and how many times
 * the start and end callbacks ran. The geometry fields must match the slider's padding: 40 dp on
 * each side and 100 dp at the top.
 */
package com.calvovio.launcher314.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.data.setExtendedIconSizes
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

/** SliderConfigs.colorIntensity: 0..100, snapping every 5. */
@RunWith(RobolectricTestRunner::class)
class ThumbDragHorizontalSliderTest {
    /**
     * JUnit 4 builds a fresh instance for each test, so this activity and the fields below start
     * clean every time.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val density = activity.resources.displayMetrics.density
    /**
     * Side padding in pixels, matching the 40.dp start and end padding given to the slider.
     */
    private val margin = 40 * density
    /**
     * Screen width minus both paddings; at() spreads the 0..100 range linearly across this width.
     */
    private val trackWidth = activity.resources.displayMetrics.widthPixels - 2 * margin
    /**
     * Drags are pressed 24 dp below the 100 dp top padding, on the slider's row.
     */
    private val trackY = (100 + 24) * density

    /**
     * The composable reads this state, and onValueChange writes to it, so the thumb follows each
     * reported value.
     */
    private val value = mutableFloatStateOf(0f)
    /**
     * Every reported value in order; the tests read the last two, which are the final raw drag
     * value and the value after snapping.
     */
    private val reported = mutableListOf<Float>()
    private var starts = 0
    private var ends = 0

    /**
     * The value is set before setContent so the first composition already shows the thumb there;
     * the default threshold of 100 is the top of the range.
     */
    private fun slider(initial: Float, overflowThreshold: Float = 100f): SceneDriver {
        value.floatValue = initial
        activity.setContent {
            Box(Modifier.fillMaxSize()) {
                ThumbDragHorizontalSlider(
                    value = value.floatValue,
                    config = SliderConfigs.colorIntensity,
                    onValueChange = { reported += it; value.floatValue = it },
                    onDragEnd = { ends++ },
                    onDragStart = { starts++ },
                    modifier = Modifier.padding(start = 40.dp, end = 40.dp, top = 100.dp),
                    overflowThreshold = overflowThreshold,
                )
            }
        }
        // Five frames let layout finish before any input arrives, so at() positions line up with
        // the drawn track.
        return SceneDriver(activity.composeScene!!).also { it.frames(5) }
    }

    /**
     * For v = 50 this is the track's midpoint, margin + trackWidth / 2.
     */
    private fun at(v: Float) = Offset(margin + trackWidth * v / 100f, trackY)

    @Test fun draggingTheThumbSnapsToTheNearestTickAndReportsIt() {
        val d = slider(50f)
        // The press starts on the thumb at 50, so the drag is accepted.
        d.drag(at(50f), at(64f))
        d.frames(30)
        // The second-to-last report is the last raw drag value; the last report comes from the
        // snap on release.
        val raw = reported[reported.size - 2]
        val snapped = reported.last()
        // The range leaves slack below 64 for the distance the drag loses. The value must not be a
        // multiple of 5, so the snap visibly changes it.
        assertTrue("raw $raw", raw > 52f && raw < 64f && raw % 5f != 0f)
        // Example: a raw value of 61.3 gives 61.3 / 5 = 12.26, which rounds to 12, so the snapped
        // value is 60.
        assertEquals(5f * Math.round(raw / 5f), snapped, 0f)
        assertEquals(snapped, value.floatValue, 0f)
        assertEquals(1, starts)
        assertEquals(1, ends)
    }

    @Test fun aDragStartingAwayFromTheThumbChangesNothing() {
        val d = slider(50f)
        // The press lands at 5 while the thumb sits at 50, so the drag is ignored entirely.
        d.drag(at(5f), at(30f))
        d.frames(30)
        assertEquals(emptyList<Float>(), reported)
        assertEquals(50f, value.floatValue, 0f)
        assertEquals(0, starts)
        assertEquals(0, ends)
    }

    @Test fun aReleasePastTheOverflowThresholdSpringsBackToTheDragLimit() {
        // A threshold of 77 opens an overflow zone above it that the thumb can be pulled into.
        val d = slider(70f, overflowThreshold = 77f)
        d.drag(at(70f), at(99f))
        d.frames(60)
        // While dragging, values past 80 are reported; on release the last report falls back to
        // 75.
        assertTrue(reported.any { it > 80f })
        assertEquals(75f, reported.last(), 0f)
        assertEquals(75f, value.floatValue, 0f)
        assertEquals(1, ends)
    }

    @Test fun withExtendedIconSizesTheOverflowZoneIsKept() {
        // With extended icon sizes on, the same drag as the previous test keeps its overflow value
        // instead of springing back.
        setExtendedIconSizes(activity, true)
        val d = slider(70f, overflowThreshold = 77f)
        d.drag(at(70f), at(99f))
        d.frames(60)
        val raw = reported[reported.size - 2]
        assertTrue("raw $raw", raw > 80f)
        // Only normal snapping applies here; for example, a raw value of 93 becomes 95.
        assertEquals(5f * Math.round(raw / 5f), reported.last(), 0f)
        assertTrue(abs(value.floatValue - reported.last()) == 0f)
    }
}
