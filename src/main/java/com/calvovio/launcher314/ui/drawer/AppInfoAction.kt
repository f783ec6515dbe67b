/*
 * Wraps the app-info handler around one bound app so callers can invoke it with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal class AppInfoAction(
            private val onAppInfo: (AppInfo) -> Unit,
            private val app: AppInfo
        ) : () -> Unit {
            override fun invoke() {
                onAppInfo(app)
            }
        }
