package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// ─── CLASS: ScrollbarSectionToggle ───────────────────────────────────────────
/** Flips the expanded state of the scrollbar settings section. */
class ScrollbarSectionToggle(
    private val scrollbarSectionExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reads the current value and writes back its negation, so each call flips the section
        // once.
        setScrollbarSectionExpanded(
            scrollbarSectionExpanded,
            !com.calvovio.launcher314.ui.settings.getScrollbarSectionExpanded(scrollbarSectionExpanded)
        )
    }

}
