/*
 * Returns a remembered callback that writes each new switch value into the slideshow enabled state
 * through setSlideshowEnabled.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun SlideshowEnabledUpdater(slideshowEnabledState: MutableState<Boolean>): (Boolean) -> Unit {
    return remember { { value: Boolean -> setSlideshowEnabled(slideshowEnabledState, value) } }
}
