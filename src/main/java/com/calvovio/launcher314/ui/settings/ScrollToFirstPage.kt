/*
 * Jumps the pager to its first page immediately, without animation.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.scrollToPage(0)
}
