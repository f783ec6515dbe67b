/*
 * Wraps the add-to-home handler around one bound app so it can be invoked with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal class AppAddToHomeAction(
            private val onAddToHome: (AppInfo) -> Unit,
            private val app: AppInfo
        ) : () -> Unit {
            override fun invoke() {
                onAddToHome(app)
            }
        }
