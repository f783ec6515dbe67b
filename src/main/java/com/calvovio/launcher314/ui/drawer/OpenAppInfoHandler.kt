package com.calvovio.launcher314.ui.drawer

import android.content.Context
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.openAppInfo

/** Drawer callback: opens the app info for the app. */
class OpenAppInfoHandler(
    private val context: Context,
) : (AppInfo) -> Unit {
    /**
     * Only the package name is passed; userSerial is not used here.
     */
    override fun invoke(app: AppInfo) { context.openAppInfo(app.packageName) }
}
