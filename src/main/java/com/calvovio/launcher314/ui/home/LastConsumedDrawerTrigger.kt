package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * Creates the initial state holding the last consumed drawer trigger value.
 */
internal object LastConsumedDrawerTrigger {
    /**
     * Each call creates a new state starting at 0; calls share nothing.
     */
    operator fun invoke(): MutableIntState =
        mutableIntStateOf(0)
}
