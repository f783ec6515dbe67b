/*
 * Adapts an app customize callback to a no-argument action; cellItem must be an AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

private class CustomizeAppActionB(
    private val onCustomizeApp: (AppInfo) -> Unit,
    private val cellItem: Any,
) : () -> Unit {
    override fun invoke() = onCustomizeApp(cellItem as AppInfo)
}
