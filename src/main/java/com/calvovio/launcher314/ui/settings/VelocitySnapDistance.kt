package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerSnapDistance

/**
 * Limits a fling to at most [maxPageDistance] pages away from the page
 * the fling started on, in either direction.
 */
internal class VelocitySnapDistance(
    private val maxPageDistance: Int,
) : PagerSnapDistance {
    override fun calculateTargetPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int,
    ): Int {
        // The fling result is clamped to maxPageDistance pages either side of startPage, so with
        // start 3, limit 2 and suggested 8 the target is 5. maxPageDistance must be at least 0,
        // since coerceIn throws when the lower bound exceeds the upper.
        return suggestedTargetPage.coerceIn(
            startPage - maxPageDistance,
            startPage + maxPageDistance,
        )
    }
}
