/*
 * Callback object for a tap on a filter: when invoked it sets the filter key, passes every
 * geometry, crop, adjustment and filter state together with the history list and index to
 * commitEdit, and then launches a scroll of the carousel to the stored page. All inputs are
 * captured when the object is built, and the same MutableState objects are shared with the pager
 * that creates it, so invoke sees their current values, not copies. The filter is written before
 * commitEdit runs, so anything commitEdit reads from filterState already holds the new key.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.pager.PagerState

import com.calvovio.launcher314.data.DeviceWallpaperEdit

import kotlinx.coroutines.launch

/**
 * Sets the filter to [key], commits the current edit to history and
 * scrolls the carousel to [page].
 */
internal class OnTapCommit(
    private val key: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val filterState: androidx.compose.runtime.MutableState<String>,
    private val history: androidx.compose.runtime.snapshots.SnapshotStateList<DeviceWallpaperEdit>,
    private val scaleState: androidx.compose.runtime.MutableFloatState,
    private val offsetXState: androidx.compose.runtime.MutableFloatState,
    private val offsetYState: androidx.compose.runtime.MutableFloatState,
    private val rotationState: androidx.compose.runtime.MutableIntState,
    private val flipHState: androidx.compose.runtime.MutableState<Boolean>,
    private val flipVState: androidx.compose.runtime.MutableState<Boolean>,
    private val cropLState: androidx.compose.runtime.MutableFloatState,
    private val cropTState: androidx.compose.runtime.MutableFloatState,
    private val cropRState: androidx.compose.runtime.MutableFloatState,
    private val cropBState: androidx.compose.runtime.MutableFloatState,
    private val brightnessState: androidx.compose.runtime.MutableIntState,
    private val contrastState: androidx.compose.runtime.MutableIntState,
    private val saturationState: androidx.compose.runtime.MutableIntState,
    private val exposureState: androidx.compose.runtime.MutableIntState,
    private val highlightsState: androidx.compose.runtime.MutableIntState,
    private val shadowsState: androidx.compose.runtime.MutableIntState,
    private val tintState: androidx.compose.runtime.MutableIntState,
    private val temperatureState: androidx.compose.runtime.MutableIntState,
    private val sharpnessState: androidx.compose.runtime.MutableIntState,
    private val blurState: androidx.compose.runtime.MutableIntState,
    private val vignetteState: androidx.compose.runtime.MutableIntState,
    private val historyIdxState: androidx.compose.runtime.MutableIntState,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {

    // The filter change and history commit happen synchronously; only the scroll is deferred.
    override fun invoke() {
        setFilterState(filterState, filterKeyToString(key))
        // commitEdit receives the state holders themselves, including filterState and
        // historyIdxState, so it works with whatever values they hold at this moment.
        commitEdit(
            history, scaleState, offsetXState, offsetYState,
            rotationState, flipHState, flipVState,
            cropLState, cropTState, cropRState, cropBState,
            brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState,
            temperatureState, sharpnessState, blurState, vignetteState,
            filterState, historyIdxState,
        )
        // animateScrollToPage suspends, so it must run in a coroutine; invoke returns before the
        // animation finishes, and if the scope is cancelled the scroll stops while the history
        // commit is already done.
        scope.launch {
            // page is the pager index captured by the page lambda that built this object, so the
            // tapped filter's page is the one scrolled into the centre slot.
            pagerState.animateScrollToPage(page)
        }
    }
}
