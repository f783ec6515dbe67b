/*
 * Builds the filter carousel inside a BoxWithConstraints: a HorizontalPager where each page is one
 * fifth of the box width, with two page-widths of padding on each side, so every page, including
 * the first and last, can sit in the middle slot. Flings are capped by a VelocitySnapDistance and
 * settle with a 400 ms eased snap. Each page passes the shared edit states, history list, pager
 * state and coroutine scope to FilterPagerPageContent. Its callbacks either change the filter and
 * scroll to a page past the categories, or build an OnTapCommit that records the tapped filter in
 * history.
 */
package com.calvovio.launcher314.ui.settings

import android.graphics.Bitmap

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvovio.launcher314.data.DeviceWallpaperEdit

import kotlinx.coroutines.launch

/**
 * Content of the filter carousel's `BoxWithConstraints`: a `HorizontalPager`
 * whose pages are each one fifth of the available width, padded so that the
 * first and last pages can rest in the center.
 */
internal class FilterPagerContent(
    private val categoryKeys: List<String>,
    private val pagerState: PagerState,
    private val filterState: androidx.compose.runtime.MutableState<String>,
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
    private val history: androidx.compose.runtime.snapshots.SnapshotStateList<DeviceWallpaperEdit>,
    private val historyIdxState: androidx.compose.runtime.MutableIntState,
    private val visualPageState: androidx.compose.runtime.State<Int>,
    private val currentSectionState: androidx.compose.runtime.MutableState<String>,
    private val dimEffectState: androidx.compose.runtime.MutableIntState,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val filterThumbnailSrc: Bitmap,
    private val filterThumbnailMatrices: Map<String, androidx.compose.ui.graphics.ColorMatrix>,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    // Runs as the BoxWithConstraints content lambda, so maxWidth comes from the box's current
    // constraints and the layout recomputes whenever the box is resized.
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        val totalWidthDp = boxScope.maxWidth
        // With a 400.dp box each page is 80.dp wide, which leaves exactly five page slots across
        // the viewport.
        val itemWidthDp = totalWidthDp / 5  // each page is 1/5 of the available width
        // Continuing the 400.dp example, 160.dp of padding plus an 80.dp page plus 160.dp of
        // padding is 400.dp, so page 0 fits in the centre slot with two empty slots to its left.
        val contentPadding = itemWidthDp * 2 // pushes terminal pages to rest center-aligned

        // Keyed on the category count, so a new snap limit is built only when that count changes;
        // with 6 categories a single fling can move at most 5 pages from where it started.
        val velocitySnap = remember(categoryKeys.size) {
            VelocitySnapDistance(
                categoryKeys.size - 1,
            )
        }
        // A threshold of 0.5f means a slow release settles on whichever page is more than half in
        // view, and the tween sets the timing of the final snap animation.
        val flingBehavior = androidx.compose.foundation.pager.PagerDefaults.flingBehavior(
            state = pagerState,
            pagerSnapDistance = velocitySnap,
            snapPositionalThreshold = 0.5f,
            snapAnimationSpec = androidx.compose.animation.core.tween(
                durationMillis = 400,
                easing = androidx.compose.animation.core.FastOutSlowInEasing,
            ),
        )

        // The fixed page size and zero spacing place page n exactly n page-widths along, which
        // keeps the padding arithmetic above accurate.
        androidx.compose.foundation.pager.HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = contentPadding),
            pageSize = androidx.compose.foundation.pager.PageSize.Fixed(itemWidthDp),
            pageSpacing = 0.dp,
            flingBehavior = flingBehavior,
        ) { page ->
            val carouselDragActive = androidx.compose.runtime.remember(categoryKeys.size) {
                // Created inside the page lambda, so each composed page has its own drag flag,
                // reset to false when the category count changes.
                androidx.compose.runtime.mutableStateOf(false)
            }

            // Keyed on page index and category count, so a page slot reused for another index gets
            // a fresh holder and never shows a stale matrix from a different page.
            val pageMatrixHolder = androidx.compose.runtime.remember(page, categoryKeys.size) {
                ColorMatrixHolder()
            }

            run {
                // Reading visualPageState, rotation, scale and filterState here recomposes the
                // page when any of them changes. activeFilterForRotation is null when the current
                // filter key has no thumbnail matrix. The same holder value is passed as both
                // rememberedMatrix and activeMatrix. enterFilterStudio and enterAllFilters scroll
                // to the two indices just past the categories: with 6 categories (pages 0–5) that
                // is page 6 and page 7. resolveRes uses getIdentifier, which returns 0 for a
                // missing drawable name. setFilter writes the key without touching history, while
                // applyFilter commits it through OnTapCommit for this page.
                FilterPagerPageContent(
                    categoryKeys = categoryKeys,
                    page = page,
                    visualPage = visualPageState.value,
                    filterState = filterState,
                    rotation = rotationState.intValue,
                    scale = scaleState.floatValue,
                    activeFilterForRotation = filterThumbnailMatrices[filterState.value],
                    rememberedMatrix = pageMatrixHolder.value,
                    filterThumbnailSrc = filterThumbnailSrc,
                    saturationState = saturationState,
                    brightnessState = brightnessState,
                    contrastState = contrastState,
                    exposureState = exposureState,
                    carouselDragActive = carouselDragActive,
                    highlightsState = highlightsState,
                    shadowsState = shadowsState,
                    tintState = tintState,
                    temperatureState = temperatureState,
                    sharpnessState = sharpnessState,
                    blurState = blurState,
                    vignetteState = vignetteState,
                    enterFilterStudio = {
                        setFilterState(filterState, filterKeyToString("filter_studio"))
                        scope.launch { pagerState.animateScrollToPage(categoryKeys.size) }
                    },
                    enterAllFilters = {
                        setFilterState(filterState, filterKeyToString("all_filters"))
                        scope.launch { pagerState.animateScrollToPage(categoryKeys.size + 1) }
                    },
                    activeMatrix = pageMatrixHolder.value,
                    resolveRes = { key: String -> context.resources.getIdentifier(key, "drawable", context.packageName) },
                    imageBitmap = filterThumbnailSrc,
                    currentSectionState = currentSectionState,
                    setFilter = { value: String -> filterState.value = filterKeyToString(value) },
                    scope = scope,
                    applyFilter = { value: String ->
                        // Applies the tapped filter, records it in history and scrolls to this page.
                        OnTapCommit(
                            value, scope, filterState, history,
                            scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState,
                            cropLState, cropTState, cropRState, cropBState,
                            brightnessState, contrastState, saturationState,
                            exposureState, highlightsState, shadowsState, tintState,
                            temperatureState, sharpnessState, blurState, vignetteState,
                            historyIdxState, pagerState, page,
                        ).invoke()
                    },
                    historyIdxState = historyIdxState,
                    dimEffectState = dimEffectState,
                    history = history,
                    pagerState = pagerState,
                )
            }
        }
    }
}
