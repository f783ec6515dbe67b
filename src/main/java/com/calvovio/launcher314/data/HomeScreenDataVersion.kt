package com.calvovio.launcher314.data

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Global version counter for triggering recomposition when home screen data changes. */
object HomeScreenDataVersion {
    /**
     * Composables reading intValue recompose only when it changes, so bump it on every data
     * change.
     */
    val state: MutableIntState = mutableIntStateOf(0)
}
