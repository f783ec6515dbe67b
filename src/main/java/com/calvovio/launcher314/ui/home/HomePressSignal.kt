package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

// Press signal shared across components: a counter plus flags about the
// drawer and launcher state.
object HomePressSignal {
    val state: MutableIntState = mutableIntStateOf(0)
    /**
     * These are plain fields, not Compose state, so writing them triggers no recomposition.
     */
    var drawerWasOpen: Boolean = false
    var launcherWasForeground: Boolean = false
}
