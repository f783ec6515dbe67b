package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset

/** Offset callback that ignores its argument. */
internal val NoOpOffsetCallback: (Offset) -> Unit = { _ -> }
