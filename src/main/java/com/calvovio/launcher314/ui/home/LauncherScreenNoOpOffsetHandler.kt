/*
 * Offset callback that ignores its argument and does nothing.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset

object LauncherScreenNoOpOffsetHandler : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
    }
}
