/*
 * Binds one app to the uninstall handler so callers can trigger it with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal class AppUninstallAction(
            private val onUninstallApp: (AppInfo) -> Unit,
            private val app: AppInfo
        ) : () -> Unit {
            override fun invoke() {
                onUninstallApp(app)
            }
        }
