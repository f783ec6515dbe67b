/*
 * Renders one page of the wallpaper editor's horizontally paged tool bar: for the category key at
 * a page index it works out whether the page is highlighted, which tap and double-tap handlers
 * apply, the current slider value and a text label, then lays out an icon or filter thumbnail
 * above that label. The class is itself a composable function of (PagerScope, Int), so an instance
 * can be handed to a pager as its page content. All editing state arrives through the constructor
 * as Compose state holders; this class only reads them and passes them on to the tap action
 * objects it builds. The branch taken is driven by currentSectionState: "crop", "filters", or any
 * other value, which is handled as the adjustment sliders. Page scale and alpha follow
 * pagerState's current page and offset fraction, so pages recompose and animate as the user
 * swipes.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BlurOn
import androidx.compose.material.icons.outlined.Brightness4
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.RestartAlt
import androidx.compose.material.icons.outlined.Rotate90DegreesCcw
import androidx.compose.material.icons.outlined.Rotate90DegreesCw
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.R
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

/**
 * Per-page composable for the editor's HorizontalPager. Resolves the page's
 * category, its active state and the per-section onTap/onDoubleTap, scales and
 * fades the page by its distance from the current page, and renders the
 * icon with its label.
 */
internal class WallpaperEditorPageContent(
    private val categoryKeys: List<String>,
    private val pagerState: PagerState,
    private val filterState: MutableState<String>,
    private val scaleState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState,
    private val rotationState: MutableIntState,
    private val flipHState: MutableState<Boolean>,
    private val flipVState: MutableState<Boolean>,
    private val cropLState: MutableFloatState,
    private val cropTState: MutableFloatState,
    private val cropRState: MutableFloatState,
    private val cropBState: MutableFloatState,
    private val brightnessState: MutableIntState,
    private val contrastState: MutableIntState,
    private val saturationState: MutableIntState,
    private val exposureState: MutableIntState,
    private val highlightsState: MutableIntState,
    private val shadowsState: MutableIntState,
    private val tintState: MutableIntState,
    private val temperatureState: MutableIntState,
    private val sharpnessState: MutableIntState,
    private val blurState: MutableIntState,
    private val vignetteState: MutableIntState,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val historyIdxState: MutableIntState,
    private val visualPageState: State<Int>,
    private val currentSectionState: MutableState<String>,
    private val dimEffectState: MutableIntState,
    private val scope: CoroutineScope,
    private val context: Context,
    private val filterThumbnailSrc: Bitmap?,
    private val filterThumbnailMatrices: Map<String, ColorMatrix>,
) : @Composable (PagerScope, Int) -> Unit {
    // Every value below is computed during composition by reading .value or .intValue on the state
    // holders, so each page recomposes when any state it reads changes, for example a slider
    // value, the section or the pager position.
    @Composable
    override fun invoke(pagerScope: PagerScope, pageIndex: Int) {
      // The page index is used directly as a list index, so it must stay below categoryKeys.size
      // or this lookup throws; the pager's page count has to match the key list.
      val categoryKey = categoryKeys[pageIndex]
      // The signed distance between this page and the pager's fractional position is clamped to
      // 0..1, so every page two or more away behaves like a page exactly one away. Example:
      // currentPage 3, offset 0.4, pageIndex 4 gives abs(3 - 4 + 0.4) = 0.6, so the scale is 1.15
      // - 0.18 = 0.97.
      val pageOffsetFraction = abs(pagerState.currentPage - pageIndex + pagerState.currentPageOffsetFraction).coerceIn(0f, 1f)
      // Scale range 0.85f..1.15f depending on the distance from the current page.
      val pageScale = 1.15f - 0.3f * pageOffsetFraction
      // Alpha runs from 1 on the centred page down to 0.55 at a distance of one page or more. With
      // the 0.6 distance from the example above, it is 1 - 0.27 = 0.73.
      val pageAlpha = 1f - 0.45f * pageOffsetFraction
      // Focus comes from visualPageState rather than from pagerState, so the focused highlight
      // follows whatever page that state holds, independently of the scale and fade computed
      // above.
      val isVisualFocused = pageIndex == visualPageState.value
      // In "crop" only the two flip keys can ever be active; rotate and reset pages never are. In
      // "filters" a page is active when the stored filter string equals filterKeyToString of its
      // key. In any other section a slider page is active when its value is non-zero, and keys not
      // listed here are never active.
      val isActive = when (currentSectionState.value) {
        "crop" -> when (categoryKey) {
          "flip_h" -> flipHState.value
          "flip_v" -> flipVState.value
          else -> false
        }
        "filters" -> filterState.value == filterKeyToString(categoryKey)
        else -> when (categoryKey) {
          // Marker shows when the corresponding slider value is non-zero.
          "brightness" -> brightnessState.intValue != 0
          "contrast" -> contrastState.intValue != 0
          "saturation" -> saturationState.intValue != 0
          "exposure" -> exposureState.intValue != 0
          "highlights" -> highlightsState.intValue != 0
          "shadows" -> shadowsState.intValue != 0
          "tint" -> tintState.intValue != 0
          "temperature" -> temperatureState.intValue != 0
          "sharpness" -> sharpnessState.intValue != 0
          "blur" -> blurState.intValue != 0
          "dim" -> dimEffectState.intValue != 0
          else -> false
        }
      }

      // These handlers are not wrapped in remember, so a new instance is built on every
      // recomposition. Crop tools and filter commits also receive pageIndex and pagerState along
      // with the edit state and history; every other section gets a handler built only from the
      // scope, the pager and this page's index.
      val onTap: () -> Unit = when (currentSectionState.value) {
        "crop" -> ToolTapAction(categoryKey, scope, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, scaleState, offsetXState, offsetYState, history, brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState, vignetteState, filterState, historyIdxState, pagerState, pageIndex)
        "filters" -> OnTapCommit(categoryKey, scope, filterState, history, scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState, vignetteState, historyIdxState, pagerState, pageIndex)
        else -> OnTapScroll(scope, pagerState, pageIndex)
      }
      // Double-tap action for the page's category, chosen per section.
      val onDoubleTap: () -> Unit = when (currentSectionState.value) {
        "filters" -> remember(filterState, scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState, vignetteState, history, historyIdxState) {
          // The remember keys are the state holder objects, not their values, so this instance
          // survives value changes and is rebuilt only if a holder itself is replaced. categoryKey
          // is not a key, and the reset takes no key, so filter pages share the same behaviour. In
          // "crop" the shared CropOverlayAction is chosen, although the crop-tool icons below pass
          // null instead of onDoubleTap.
          ResetFilterAndCommit(filterState, history, scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState, vignetteState, historyIdxState)
        }
        "crop" -> CropOverlayAction
        else -> DoubleTapAdjustReset(categoryKey, context, brightnessState, exposureState, contrastState, highlightsState, shadowsState, saturationState, tintState, temperatureState, sharpnessState, blurState, dimEffectState, history, scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, vignetteState, filterState, historyIdxState)
      }
      // Unlike isActive, whose slider branch covers every section other than "crop" and "filters",
      // this value is read only when the section is exactly "effects"; everywhere else it is 0.
      // Example: brightness at 25 in "effects" gives 25, and the same page shows 0 in any other
      // section.
      val categoryValue = when (currentSectionState.value) {
        "effects" -> when (categoryKey) {
          "brightness"   -> brightnessState.intValue
          "contrast"     -> contrastState.intValue
          "saturation"   -> saturationState.intValue
          "exposure"     -> exposureState.intValue
          "highlights"   -> highlightsState.intValue
          "shadows"      -> shadowsState.intValue
          "tint"         -> tintState.intValue
          "temperature"  -> temperatureState.intValue
          "sharpness"    -> sharpnessState.intValue
          "blur"         -> blurState.intValue
          "dim"          -> dimEffectState.intValue
          else           -> 0
        }
        else -> 0
      }

      // These strings match the names passed to FilterThumbnail and the labels passed to the icon
      // composables below, so renaming a category means editing every one of these places. An
      // unrecognised key gets an empty label.
      val categoryLabel: String = when (categoryKey) {
        "flip_h" -> "Flip H"
        "flip_v" -> "Flip V"
        "rotate_left" -> "Rotate left"
        "rotate_right" -> "Rotate right"
        "reset_crop" -> "Reset"
        "filter_none" -> "Original"
        "filter_faded" -> "Faded"
        "filter_mono" -> "Mono"
        "filter_sepia" -> "Sepia"
        "filter_vivid" -> "Vivid"
        "filter_warm" -> "Warm"
        "filter_cool" -> "Cool"
        "filter_vintage" -> "Vintage"
        "filter_polaroid" -> "Polaroid"
        "filter_kodachrome" -> "Kodachrome"
        "filter_teal_orange" -> "Teal & Orange"
        "filter_night" -> "Night"
        "dim" -> "Dim"
        "brightness" -> "Brightness"
        "exposure" -> "Exposure"
        "highlights" -> "Highlights"
        "shadows" -> "Shadows"
        "contrast" -> "Contrast"
        "saturation" -> "Saturation"
        "tint" -> "Tint"
        "temperature" -> "Temperature"
        "sharpness" -> "Sharpness"
        "blur" -> "Blur"
        else -> ""
      }

      // The column fills the whole page, and the icon and label sit 4dp apart as a group centred
      // vertically and horizontally.
      Column(
        modifier = Modifier
          .fillMaxSize()
          .graphicsLayer {
            // The transform is applied in the graphics layer, so it changes only how the column is
            // drawn, not its measured size. A scaled-up centre page therefore overlaps its
            // neighbours rather than pushing them aside.
            scaleX = pageScale
            // The same factor is used on both axes, so the icon and label keep their proportions
            // while shrinking toward the edges.
            scaleY = pageScale
            // Alpha applies to the whole layer, so the icon or thumbnail and its label fade
            // together.
            alpha = pageAlpha
          },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // Unknown keys render no icon.
        when (categoryKey) {
          "exposure"     -> CategoryIconPainter(painterResource(R.drawable.ic_contrast_square_spectrum),  "Exposure",    isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "reset_crop"   -> CategoryIcon(Icons.Outlined.RestartAlt,        "Reset",       isVisualFocused, isActive, 0, onTap, null)
          "sharpness"    -> CategoryIconPainter(painterResource(R.drawable.ic_triangle_rounded_tonality),  "Sharpness",   isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "flip_h"       -> CategoryIcon(Icons.Outlined.SwapHoriz,         "Flip H",      isVisualFocused, isActive, 0, onTap, null)
          "flip_v"       -> CategoryIcon(Icons.Outlined.SwapVert,          "Flip V",      isVisualFocused, isActive, 0, onTap, null)
          "contrast"     -> CategoryIconPainter(painterResource(R.drawable.ic_contrast_spectrum),  "Contrast",    isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "saturation"   -> CategoryIconPainter(painterResource(R.drawable.ic_saturation_levels), "Saturation",  isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "dim"          -> CategoryIcon(Icons.Outlined.Brightness4,        "Dim",         isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "blur"         -> CategoryIcon(Icons.Outlined.BlurOn,             "Blur",        isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "tint"         -> CategoryIconPainter(painterResource(R.drawable.ic_opacity_spectrum),       "Tint",        isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "temperature"  -> CategoryIconPainter(painterResource(R.drawable.ic_thermometer_spectrum),   "Temperature", isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "highlights"   -> CategoryIconPainter(painterResource(R.drawable.ic_tonality_2_spectrum),    "Highlights",  isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "brightness"   -> CategoryIcon(Icons.Outlined.LightMode,          "Brightness",  isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          "rotate_left"  -> CategoryIcon(Icons.Outlined.Rotate90DegreesCcw, "Rotate left", isVisualFocused, isActive, 0, onTap, null)
          "rotate_right" -> CategoryIcon(Icons.Outlined.Rotate90DegreesCw,  "Rotate right",isVisualFocused, isActive, 0, onTap, null)
          "shadows"      -> CategoryIconPainter(painterResource(R.drawable.ic_tonality_spectrum),      "Shadows",     isVisualFocused, isActive, categoryValue, onTap, onDoubleTap)
          // Filter thumbnails — each category renders the source bitmap with its
          // matching ColorMatrix so the user sees the actual filter look in the bar.
          "filter_none", "filter_mono", "filter_sepia",
          "filter_vivid", "filter_warm", "filter_cool",
          "filter_faded", "filter_vintage", "filter_polaroid",
          "filter_kodachrome", "filter_teal_orange", "filter_night" -> {
            // Every filter page draws the same source bitmap, and only the matrix differs per key.
            // filterThumbnailSrc is nullable and the map lookup yields null for a key without an
            // entry; both are passed on as they are. In the "filters" section onDoubleTap here is
            // the remembered reset built above.
            FilterThumbnail(
              source = filterThumbnailSrc,
              matrix = filterThumbnailMatrices[categoryKey],
              isCurrent = isVisualFocused,
              isActive = isActive,
              name = when (categoryKey) {
                "filter_none"         -> "Original"
                "filter_mono"         -> "Mono"
                "filter_sepia"        -> "Sepia"
                "filter_vivid"        -> "Vivid"
                "filter_warm"         -> "Warm"
                "filter_cool"         -> "Cool"
                "filter_faded"        -> "Faded"
                "filter_vintage"      -> "Vintage"
                "filter_polaroid"     -> "Polaroid"
                "filter_kodachrome"   -> "Kodachrome"
                "filter_teal_orange"  -> "Teal & Orange"
                "filter_night"        -> "Night"
                else                  -> ""
              },
              onTap = onTap,
              onDoubleTap = onDoubleTap,
            )
          }
        }
        // Label below the icon inside each page's column. Always renders
        // (empty for unknown keys) so all pages have the same column layout.
        Text(
          text = categoryLabel,
          color = Color(0xFFAAAAAA),
          fontSize = 8.sp,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          modifier = Modifier.fillMaxWidth(),
        )
      }
    }
}
