/*
 * Builds the scrollbar personalization content by passing four shared Compose states into
 * ScrollbarPersonalizationCard. Each value reaches the card through its matching getter, and each
 * change flows back through its matching setter.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState


// ─── CLASS: ScrollbarPersonalizationSection ──────────────────────────────────
/** Content of the collapsible scrollbar section, wiring the card to the scrollbar states. */
class ScrollbarPersonalizationSection(
    private val scrollbarWidth:      MutableFloatState,
    private val scrollbarHeight:     MutableFloatState,
    private val scrollbarColor:      MutableIntState,
    private val scrollbarIntensity:  MutableFloatState
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Width, height and intensity are float states and color is an int state; every callback
        // writes to the same state its value was read from, so a change shows up when the card
        // recomposes.
        ScrollbarPersonalizationCard(
            width          = com.calvovio.launcher314.ui.settings.getScrollbarWidth(scrollbarWidth),
            height         = com.calvovio.launcher314.ui.settings.getScrollbarHeight(scrollbarHeight),
            color          = com.calvovio.launcher314.ui.settings.getScrollbarColor(scrollbarColor),
            intensity      = com.calvovio.launcher314.ui.settings.getScrollbarIntensity(scrollbarIntensity),
            onWidthChange  = { setScrollbarWidth(scrollbarWidth, it) },
            onHeightChange = { setScrollbarHeight(scrollbarHeight, it) },
            onColorChange  = { setScrollbarColor(scrollbarColor, it) },
            onIntensityChange = { setScrollbarIntensity(scrollbarIntensity, it) }
        )
    }

}
