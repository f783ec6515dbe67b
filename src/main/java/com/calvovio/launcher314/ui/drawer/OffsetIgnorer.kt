package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.geometry.Offset

/** Named no-op offset sink. */
internal object OffsetIgnorer : (Offset) -> Unit {
    /**
     * Offset is discarded; callers share one stable callback instance.
     */
    override fun invoke(offset: Offset) {}
}
