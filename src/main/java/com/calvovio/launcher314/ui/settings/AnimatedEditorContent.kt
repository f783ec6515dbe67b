/*
 * Hosts the editor panel's body in a full-width box whose height is fixed to pinnedIconRowHeight,
 * and passes every piece of editor state it was built with to BoxWithConstraintsContent. The class
 * owns none of that state. The pager, filter, transform, crop and adjustment holders, the edit
 * history with its index, the section and dim-effect holders, the coroutine scope, the context and
 * the filter thumbnail inputs all come from the caller. They are passed as object references, so
 * writes made inside the panel land in the caller's holders. invoke is the only entry point, and
 * callers must supply an AnimatedVisibilityScope to call it.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.unit.Dp
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import kotlinx.coroutines.CoroutineScope

// AnimatedVisibility content for the editor panel: a full-width
// BoxWithConstraints host sized to the pinned icon row height.
internal class AnimatedEditorContent(
    val pinnedIconRowHeight: Dp,
    val categoryKeys: List<String>,
    val pagerState: PagerState,
    val filterState: MutableState<String>,
    val scaleState: MutableFloatState,
    val offsetXState: MutableFloatState,
    val offsetYState: MutableFloatState,
    val rotationState: MutableIntState,
    val flipHState: MutableState<Boolean>,
    val flipVState: MutableState<Boolean>,
    val cropLState: MutableFloatState,
    val cropTState: MutableFloatState,
    val cropRState: MutableFloatState,
    val cropBState: MutableFloatState,
    val brightnessState: MutableIntState,
    val contrastState: MutableIntState,
    val saturationState: MutableIntState,
    val exposureState: MutableIntState,
    val highlightsState: MutableIntState,
    val shadowsState: MutableIntState,
    val tintState: MutableIntState,
    val temperatureState: MutableIntState,
    val sharpnessState: MutableIntState,
    val blurState: MutableIntState,
    val vignetteState: MutableIntState,
    val history: SnapshotStateList<DeviceWallpaperEdit>,
    val historyIdxState: MutableIntState,
    val visualPageState: State<Int>,
    val currentSectionState: MutableState<String>,
    val dimEffectState: MutableIntState,
    val scope: CoroutineScope,
    val context: Context,
    val filterThumbnailSrc: Bitmap?,
    val filterThumbnailMatrices: Map<String, ColorMatrix>,
) {
    /**
     * Because this is composable, it runs again whenever the enclosing composition recomposes,
     * rebuilding the box from the current field values.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Width follows the parent and height is pinned. For example, with a 56.dp row height the
        // box requests a 56dp height no matter how much content it holds, so the panel does not
        // grow the area it sits in.
        BoxWithConstraints(
            Modifier.fillMaxWidth().height(pinnedIconRowHeight)
        ) {
            // This is called inside the box's content lambda, so BoxWithConstraintsContent
            // composes within the full-width, fixed-height constraints set above. Each argument is
            // the field of the same name, passed by name so that none can be swapped by position.
            BoxWithConstraintsContent(
                categoryKeys = categoryKeys,
                pagerState = pagerState,
                filterState = filterState,
                scaleState = scaleState,
                offsetXState = offsetXState,
                offsetYState = offsetYState,
                rotationState = rotationState,
                flipHState = flipHState,
                flipVState = flipVState,
                cropLState = cropLState,
                cropTState = cropTState,
                cropRState = cropRState,
                cropBState = cropBState,
                brightnessState = brightnessState,
                contrastState = contrastState,
                saturationState = saturationState,
                exposureState = exposureState,
                highlightsState = highlightsState,
                shadowsState = shadowsState,
                tintState = tintState,
                temperatureState = temperatureState,
                sharpnessState = sharpnessState,
                blurState = blurState,
                vignetteState = vignetteState,
                history = history,
                historyIdxState = historyIdxState,
                visualPageState = visualPageState,
                currentSectionState = currentSectionState,
                dimEffectState = dimEffectState,
                scope = scope,
                context = context,
                filterThumbnailSrc = filterThumbnailSrc,
                filterThumbnailMatrices = filterThumbnailMatrices
            )
        }
    }
}
