/*
 * Adapts uninstallApp to an (AppInfo) -> Unit callback, passing the captured context and the app's
 * package name.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.uninstallApp

class UninstallAppAction(
    private val context: Context
) : (AppInfo) -> Unit {

    override fun invoke(app: AppInfo) {
            uninstallApp(context, app.packageName)
        }
}
