/*
 * Renders one horizontal slider for the chosen wallpaper edit category, reading and writing the
 * caller's Compose state holders directly, so the caller's preview recomposes as the value moves.
 * Nine tone categories and blur follow the same path. Each drag sends the slider value into its
 * own int state, truncated, and sends a full snapshot of every edit value, the filter name and the
 * history index to recordEditHistory, once when the drag starts and once when it ends. The dim
 * category skips history and pushes its value to DeskManager as a fraction. Geometry, crop and
 * flip states are only read here, for the snapshots.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider

// Shows the slider for the selected edit category; non-slider categories
// and crop only get an empty spacer.
@Composable
internal fun WallpaperEditorCategoryContent(
    cat: String,
    brightness: MutableIntState,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    rotation: MutableIntState,
    flipH: MutableState<Boolean>,
    flipV: MutableState<Boolean>,
    cropL: MutableFloatState,
    cropT: MutableFloatState,
    cropR: MutableFloatState,
    cropB: MutableFloatState,
    contrast: MutableIntState,
    saturation: MutableIntState,
    exposure: MutableIntState,
    highlights: MutableIntState,
    shadows: MutableIntState,
    tint: MutableIntState,
    temperature: MutableIntState,
    sharpness: MutableIntState,
    blur: MutableIntState,
    vignette: MutableIntState,
    filter: MutableState<String>,
    history: SnapshotStateList<DeviceWallpaperEdit>,
    historyIdx: MutableIntState,
    dimEffect: MutableIntState,
    context: Context
) {
    // The early return leaves the column, the padded box and the slider uncomposed. No horizontal
    // padding or 64 dp of height is reserved for these two category strings. The layout under the
    // editor can therefore sit higher in those modes than in slider modes.
    if (cat == "__nonslider__" || cat == "crop") {
        // A zero-height spacer still emits a node, so this call produces a measurable but empty
        // child rather than nothing. A later change to its height would change how much room these
        // two modes take.
        Spacer(Modifier.height(0.dp))
        return
    }
    // The column has a single child, the box, so the zero spacing has no visible effect now.
    // Centring keeps the padded box in the middle if its width is ever constrained below full
    // width.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // The fixed 64 dp height and 28 dp side insets hold the slider row at one size for every
        // category that reaches here, so switching categories does not shift the surrounding
        // layout. The slider is pinned to the top centre of that space. A category string with no
        // branch below still gets this empty 64 dp box, unlike the early return above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .height(64.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // Every branch from brightness to sharpness uses SliderConfigs.wallpaperEffect, while
            // blur and dim use SliderConfigs.wallpaperPercent, so the allowed range and steps
            // differ between the two groups. Slider floats are stored with toInt(), which drops
            // the fraction toward zero: 12.7 becomes 12 and -3.9 becomes -3. In the history
            // branches, the onDragStart snapshot captures values before the drag moves anything,
            // and the onDragEnd snapshot captures the result, so the drag is framed by the two
            // recordEditHistory calls. The history list and historyIdx are passed straight
            // through; what recordEditHistory does with them is decided there. Argument order must
            // match its parameter list exactly, because many neighbouring arguments share a type
            // and a swapped pair would still compile.
            when (cat) {
                "brightness" -> ThumbDragHorizontalSlider(
                    value = brightness.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { brightness.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "contrast" -> ThumbDragHorizontalSlider(
                    value = contrast.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { contrast.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "saturation" -> ThumbDragHorizontalSlider(
                    value = saturation.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { saturation.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "exposure" -> ThumbDragHorizontalSlider(
                    value = exposure.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { exposure.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "highlights" -> ThumbDragHorizontalSlider(
                    value = highlights.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { highlights.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "shadows" -> ThumbDragHorizontalSlider(
                    value = shadows.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { shadows.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "temperature" -> ThumbDragHorizontalSlider(
                    value = temperature.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { temperature.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "tint" -> ThumbDragHorizontalSlider(
                    value = tint.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { tint.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "sharpness" -> ThumbDragHorizontalSlider(
                    value = sharpness.intValue.toFloat(), config = SliderConfigs.wallpaperEffect,
                    onValueChange = { sharpness.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "blur" -> ThumbDragHorizontalSlider(
                    value = blur.intValue.toFloat(), config = SliderConfigs.wallpaperPercent,
                    onValueChange = { blur.intValue = it.toInt() },
                    onDragStart = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    },
                    onDragEnd = {
                        recordEditHistory(
                            history,
                            scale.floatValue, offsetX.floatValue, offsetY.floatValue, rotation.intValue, flipH.value, flipV.value,
                            cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
                            brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
                            shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue, filter.value, historyIdx
                        )
                    }
                )
                "dim" -> ThumbDragHorizontalSlider(
                    value = dimEffect.intValue.toFloat(), config = SliderConfigs.wallpaperPercent,
                    onValueChange = {
                        dimEffect.intValue = it.toInt()
                        if (DeskManager.isActive(context)) {
                            // The integer dim value is turned into a fraction by dividing by 100f,
                            // so 40 becomes 0.4f and 0 becomes 0f. This live push runs on every
                            // value change, but only while DeskManager reports the desk as active,
                            // so an inactive desk sees no dim updates during the drag. The
                            // dimEffect state itself is always written first, so the editor keeps
                            // the new value either way.
                            DeskManager.updateDim(context, dimEffect.intValue / 100f)
                        }
                    },
                    onDragStart = {
                        DeskManager.getDesk(context)?.effectDimming = dimEffect.intValue / 100f
                    },
                    onDragEnd = {
                        if (DeskManager.isActive(context)) {
                            // The same /100f conversion is written onto the desk object when the
                            // drag ends. The safe call skips it when getDesk returns null. Unlike
                            // onDragStart, which sets effectDimming without checking isActive,
                            // this write and the save below run only for an active desk.
                            DeskManager.getDesk(context)?.effectDimming = dimEffect.intValue / 100f
                            // Saving once per gesture, after the final value is assigned above,
                            // means the stored dim reflects where the thumb was released rather
                            // than each intermediate position. The assignment must stay before
                            // this call, or the save could miss the last value.
                            DeskManager.save(context)
                        }
                    }
                )
            }
        }
    }
}
