package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

/** Adds one captured menu target to the home screen. */
private class AddToHomeActionB(
    private val onAddToHome: (AppInfo) -> Unit,
    private val cellItem: Any?
) : () -> Unit {
    override fun invoke() {
        // cellItem must be an AppInfo; null or another type throws.
        onAddToHome(cellItem as AppInfo)
    }
}
