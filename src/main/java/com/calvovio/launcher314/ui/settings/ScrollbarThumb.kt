/*
 * Draws a horizontal scrollbar thumb for the pinned-chip row. Its width comes from the count of
 * pinned chips, and its position comes from the scroll state's current fraction. Content must be
 * called inside BoxWithConstraints, whose maxWidth serves as the track width. The thumb fills the
 * parent's height and rounds its corners by half of thumbHeight.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class ScrollbarThumb(
    private val chipScroll: ScrollState,
    private val thumbHeight: Dp,
    private val scrollbarColor: Color,
    private val pinnedChips: State<List<String>>,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // The thumb tracks the width given by BoxWithConstraints.
        val maxW = maxWidth
        val max = chipScroll.maxValue
        // Only render when actually scrollable — skips `maxValue == 0`
        // and `maxValue == Int.MAX_VALUE`.
        if (max in 1..<Int.MAX_VALUE) {
            // Scroll progress, clamped to the range 0 to 1. For example, value 150 with a maximum
            // of 600 gives 0.25.
            val scrollFraction = (chipScroll.value.toFloat() / chipScroll.maxValue.coerceAtLeast(1)).coerceIn(0f, 1f)
            // Thumb width approximates (4 visible chips) / (total pinned).
            val visibleSlots = 4f
            val totalSlots = (pinnedChips.value.size).coerceAtLeast(1).toFloat()
            // For example, 10 pins give 0.4, and 30 pins give about 0.13, which is raised to the
            // 0.2 floor. With 3 pins the ratio is 1.33, which is capped at a full-width thumb.
            val thumbWidthFraction = (visibleSlots / totalSlots).coerceIn(0.2f, 1f)
            val thumbWidth = maxW * thumbWidthFraction
            val trackWidth = maxW
            // This is how far the thumb's left edge can move. It is zero when the thumb spans the
            // whole track.
            val travel = trackWidth - thumbWidth
            val thumbOffset = travel * scrollFraction
            Box(
                Modifier
                    .offset(x = thumbOffset)
                    .width(thumbWidth)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(thumbHeight / 2))
                    .background(scrollbarColor.copy(alpha = 0.6f))
            )
        }
    }
}
