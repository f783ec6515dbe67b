/*
 * Implements the drawer's app-tap callback as a function object that launches the app by package
 * name and user serial.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.launchApp

/** Drawer callback: launches the tapped app. */
class AppClickHandler(
    private val context: Context,
) : (AppInfo) -> Unit {
    override fun invoke(app: AppInfo) { context.launchApp(app.packageName, app.userSerial) }
}
