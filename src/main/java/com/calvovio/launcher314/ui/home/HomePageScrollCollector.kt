package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.data.getDefaultHomePage
import com.calvovio.launcher314.data.getReturnToDefaultPage
import kotlinx.coroutines.flow.FlowCollector

// On a home press, scrolls the pager back to the default home page (or the first page
// when the launcher was already in front with the drawer closed).
internal class HomePageScrollCollector(
    private val context: Context,
    private val pagerState: PagerState,
    private val totalPages: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only positive values trigger a scroll. Zero and negative values do nothing.
        if (value > 0) {
            val returnToDefaultPage = getReturnToDefaultPage(context)
            val launcherWasForeground = HomePressSignal.launcherWasForeground
            val returnToFirstPage = launcherWasForeground && !HomePressSignal.drawerWasOpen
            if (returnToDefaultPage || returnToFirstPage) {
                // When both options apply, the default page wins. The stored page is 1-based, so 3
                // becomes index 2, clamped to the last page.
                val targetPage = if (returnToDefaultPage) {
                    (getDefaultHomePage(context) - 1).coerceIn(0, (totalPages.intValue - 1).coerceAtLeast(0))
                } else {
                    0
                }
                // Clamped to at least 1 so the mod below never divides by zero.
                val pageCount = totalPages.intValue.coerceAtLeast(1)
                // currentPage can lie beyond the logical range. With 5 pages, page 12 maps to 12
                // mod 5 = 2. No animation runs if that is already the target.
                if (pagerState.currentPage.mod(pageCount) != targetPage) {
                    pagerState.animateToLogical(totalPages.intValue, targetPage)
                }
            }
        }
    }
}
