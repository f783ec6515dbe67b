/*
 * Binds one app to the customize handler so it can be invoked later with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal class AppCustomizeAction(
            private val onCustomizeApp: (AppInfo) -> Unit,
            private val app: AppInfo
        ) : () -> Unit {
            override fun invoke() {
                onCustomizeApp(app)
            }
        }
