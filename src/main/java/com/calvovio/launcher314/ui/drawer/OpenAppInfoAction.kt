/*
 * Adapts openAppInfo to an (AppInfo) -> Unit callback, passing only the app's package name with
 * the captured context.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.openAppInfo

class OpenAppInfoAction(
    private val context: Context
) : (AppInfo) -> Unit {

    override fun invoke(app: AppInfo) {
            openAppInfo(context, app.packageName)
        }
}
