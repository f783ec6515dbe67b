package com.calvovio.launcher314.ui.theme

import androidx.compose.runtime.mutableIntStateOf

/**
 * Signal that the effective theme accent has changed. The Launcher314Theme composable
 * reads [state], so changing its value makes the theme recompose and pick up the new accent.
 */
object ThemeAccentSignal {
    /**
     * Writers must change the number, for example by incrementing; writing an equal value triggers
     * no recomposition.
     */
    val state = mutableIntStateOf(0)
}
