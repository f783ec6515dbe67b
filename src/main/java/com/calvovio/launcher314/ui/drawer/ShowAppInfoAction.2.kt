package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

/** Opens app info for one captured item. */
private class ShowAppInfoActionB(
    private val onAppInfo: (AppInfo) -> Unit,
    private val cellItem: Any?
) : () -> Unit {
    override fun invoke() {
        // cellItem must be an AppInfo; null or any other type throws here.
        onAppInfo(cellItem as AppInfo)
    }
}
