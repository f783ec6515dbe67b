/*
 * Reports the page nearest the pager's scroll position, clamped to valid indices.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState
import kotlin.math.round
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class VisualPageProvider(
    private val pagerState: PagerState
) : Function0<Int> {
    override fun invoke(): Int {
        val last = (pagerState.pageCount - 1).coerceAtLeast(0)
        val visual = pagerState.currentPage + pagerState.currentPageOffsetFraction
        // For example, page 2 with offset 0.6 rounds to 3, then is clamped to 2 when there are
        // three pages.
        return round(visual).toInt().coerceIn(0, last)
    }
}
