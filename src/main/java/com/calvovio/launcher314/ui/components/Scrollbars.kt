package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Width of the strip that takes the scrollbar's touches, wider than the thumb it draws. */
private val SCROLLBAR_TOUCH_WIDTH = 24.dp
private val MIN_THUMB_HEIGHT = 32.dp

/**
 * Scrollbar for the drawer's lazy grid, to be placed at the grid's right edge with the grid's
 * height. Pressing its strip selects the thumb and dragging it scrolls the grid; both mark
 * [DrawerScrollbarState] active until release. Thickness is 3dp at 100% width.
 */
@Composable
fun LazyGridScrollbar(
    gridState: LazyGridState,
    modifier: Modifier = Modifier,
    color: Color = Color(0xFF9E9E9E),
    widthPercent: Int = 100,
    heightPercent: Int = 100,
) {
    val layoutInfo = gridState.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    val visibleItemsCount = layoutInfo.visibleItemsInfo.size
    if (visibleItemsCount == 0 || totalItemsCount <= visibleItemsCount) return
    val scrollOffset = (gridState.firstVisibleItemIndex.toFloat() / (totalItemsCount - visibleItemsCount)).coerceIn(0f, 1f)
    ScrollbarTrack(
        modifier = modifier,
        visibleFraction = visibleItemsCount.toFloat() / totalItemsCount,
        scrollFraction = scrollOffset,
        color = color,
        widthPercent = widthPercent,
        heightPercent = heightPercent,
    ) { isThumbSelected, available, coroutineScope, dragKey ->
        Modifier
            .pointerInput(isThumbSelected) { LazyGridTapScope(isThumbSelected)(this) }
            .pointerInput(dragKey, totalItemsCount, visibleItemsCount, available) {
                LazyGridDragScope(isThumbSelected, available, dragKey, totalItemsCount, visibleItemsCount, coroutineScope, gridState)(this)
            }
    }
}

/**
 * Scrollbar for a scrolling column ([ScrollState]), placed at its right edge with its height.
 * Dragging the strip scrolls the column.
 */
@Composable
fun ColumnScrollbar(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    color: Color = Color(0xFF9E9E9E),
    widthPercent: Int = 100,
    heightPercent: Int = 100,
) {
    val maxScroll = scrollState.maxValue
    // Int.MAX_VALUE is the value before the first layout.
    if (maxScroll <= 0 || maxScroll == Int.MAX_VALUE) return
    val viewport = scrollState.viewportSize.toFloat()
    ScrollbarTrack(
        modifier = modifier,
        visibleFraction = if (viewport > 0f) viewport / (viewport + maxScroll) else 1f,
        scrollFraction = scrollState.value.toFloat() / maxScroll,
        color = color,
        widthPercent = widthPercent,
        heightPercent = heightPercent,
    ) { isThumbSelected, available, coroutineScope, dragKey ->
        Modifier.pointerInput(dragKey, available, maxScroll) {
            detectScrollbarDrag(isThumbSelected, available, dragKey, maxScroll, coroutineScope, scrollState)
        }
    }
}

/**
 * Draws the thumb and installs the gestures from [gestures], which gets the selection state, the
 * track length the thumb can travel in px, a scope, and the scroll fraction at the start of the
 * current drag (it follows the content only while the thumb is not selected, so a drag in
 * progress is not restarted by its own scrolling).
 */
@Composable
private fun ScrollbarTrack(
    modifier: Modifier,
    visibleFraction: Float,
    scrollFraction: Float,
    color: Color,
    widthPercent: Int,
    heightPercent: Int,
    gestures: (isThumbSelected: androidx.compose.runtime.MutableState<Boolean>, available: Float, scope: kotlinx.coroutines.CoroutineScope, dragKey: Float) -> Modifier,
) {
    val isThumbSelected = remember { mutableStateOf(false) }
    val dragStartFraction = remember { mutableStateOf(scrollFraction) }
    if (!isThumbSelected.value) dragStartFraction.value = scrollFraction
    val coroutineScope = rememberCoroutineScope()
    val thickness: Dp = (3.dp * (widthPercent / 100f)).coerceAtLeast(2.dp)
    BoxWithConstraints(modifier.fillMaxHeight().width(SCROLLBAR_TOUCH_WIDTH)) {
        val density = LocalDensity.current
        val trackPx = constraints.maxHeight.toFloat()
        val minThumbPx = with(density) { MIN_THUMB_HEIGHT.toPx() }.coerceAtMost(trackPx)
        val thumbPx = (trackPx * visibleFraction * (heightPercent / 100f)).coerceIn(minThumbPx, trackPx)
        val available = trackPx - thumbPx
        Box(
            Modifier
                .matchParentSize()
                .then(gestures(isThumbSelected, available, coroutineScope, dragStartFraction.value))
        )
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset { IntOffset(0, (available * scrollFraction).roundToInt()) }
                .width(if (isThumbSelected.value) thickness * 2 else thickness)
                .height(with(density) { thumbPx.toDp() })
                .clip(RoundedCornerShape(thickness))
                .background(color.copy(alpha = if (isThumbSelected.value) 1f else 0.6f))
        )
    }
}
