/*
 * Hands the app's package name to the uninstallApp helper, and the app's user serial is not passed
 * on.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.uninstallApp

/** Drawer callback: uninstalls the app. */
class UninstallAppHandler(
    private val context: Context,
) : (AppInfo) -> Unit {
    override fun invoke(app: AppInfo) { context.uninstallApp(app.packageName) }
}
