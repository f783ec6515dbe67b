/*
 * Returns a remembered callback that writes each new slider value into the slideshow interval
 * state through setSlideshowInterval.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun SlideshowIntervalUpdater(slideshowIntervalState: MutableFloatState): (Float) -> Unit {
    return remember { { value: Float -> setSlideshowInterval(slideshowIntervalState, value) } }
}
