/*
 * Builds the save callback for the settings. It reads the current font, spacing, corner and
 * slideshow states at the moment it runs, rounds them to whole percents, and passes them to the
 * save callbacks. Values equal to the global defaults go out as null.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.math.roundToInt

@Composable
internal fun SaveSettingsAction(
    isStack: Boolean,
    onSaveSlideshow: (Boolean, Int) -> Unit,
    onSave: (font: Int?, spacing: Int?, corner: Int?) -> Unit,
    globalFontScalePercent: Int,
    globalPaddingPercent: Int,
    globalCornerRadiusPercent: Int,
    fontScaleState: MutableFloatState,
    spacingState: MutableFloatState,
    roundedEnabledState: MutableState<Boolean>,
    cornerPercentState: MutableFloatState,
    slideshowEnabledState: MutableState<Boolean>,
    slideshowIntervalState: MutableFloatState
): () -> Unit {
    // The state objects are not keys because they are read when the callback runs; the remembered
    // lambda is rebuilt only when a flag, a callback or a global default changes.
    return remember(
        isStack,
        onSaveSlideshow,
        onSave,
        globalFontScalePercent,
        globalPaddingPercent,
        globalCornerRadiusPercent
    ) {
        {
            val fontPercent = getFontScale(fontScaleState).roundToInt()
            val spacingPercent = getSpacing(spacingState).roundToInt()
            // A disabled rounding switch saves 0 whatever the slider shows; with a global corner
            // of 0 that becomes null, otherwise an explicit 0.
            val cornerPercent = if (getRoundedEnabled(roundedEnabledState)) getCornerPercent(cornerPercentState).roundToInt() else 0

            // Slideshow settings are saved only for a stack, and before onSave.
            if (isStack) {
                onSaveSlideshow(getSlideshowEnabled(slideshowEnabledState), getSlideshowInterval(slideshowIntervalState).roundToInt())
            }
            // Values equal to the global defaults are saved as null
            onSave(
                if (fontPercent == globalFontScalePercent) null else fontPercent,
                if (spacingPercent == globalPaddingPercent) null else spacingPercent,
                if (cornerPercent == globalCornerRadiusPercent) null else cornerPercent
            )
        }
    }
}
