/*
 * Draws the horizontal scrollbar thumb for the hidden-apps row, sized by how many items fit and
 * placed by the first visible index.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun BoxWithConstraintsScope.HideAppsScrollbarThumb(
    hasScrollbar: Boolean,
    lazyRowState: LazyListState,
    thumbHeight: Float,
    scrollbarColor: Color,
    hiddenAppsList: State<List<HideAppInfo>>
) {
    if (hasScrollbar) {
        val totalItems = lazyRowState.layoutInfo.totalItemsCount.coerceAtLeast(1)
        val firstVisible = lazyRowState.firstVisibleItemIndex.toFloat()
        // Position runs from 0 at the first item to 1 at the last; e.g. index 5 of 11 items gives
        // 5/10 = 0.5.
        val scrollFraction = (firstVisible / (totalItems - 1).coerceAtLeast(1))
            .coerceIn(0f, 1f)

        val visibleItems = 4f
        // Assumes four items fit on screen, so 10 hidden apps give a thumb 0.4 of the width,
        // clamped between a fifth and full width. An empty list divides to infinity, which the
        // clamp turns into 1.
        val thumbWidthFraction = (visibleItems / hiddenAppsList.value.size).coerceIn(0.2f, 1f)
        val thumbWidth = maxWidth * thumbWidthFraction
        val thumbOffset = (maxWidth - thumbWidth) * scrollFraction

        Box(
            modifier = Modifier
                .offset(x = thumbOffset)
                .width(thumbWidth)
                .fillMaxHeight()
                .clip(RoundedCornerShape((thumbHeight / 2).dp))
                .background(scrollbarColor.copy(alpha = 0.6f))
        )
    }
}
