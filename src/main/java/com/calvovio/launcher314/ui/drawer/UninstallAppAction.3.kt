/*
 * Adapts an app uninstall callback to a no-argument action; cellItem must be an AppInfo.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

private class UninstallAppActionB(
    private val onUninstallApp: (AppInfo) -> Unit,
    private val cellItem: Any,
) : () -> Unit {
    override fun invoke() = onUninstallApp(cellItem as AppInfo)
}
