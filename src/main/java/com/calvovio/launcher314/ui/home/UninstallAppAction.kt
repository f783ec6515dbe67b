/*
 * Passes the selected app's package name to uninstallApp when invoked; a null appInfo makes the
 * call do nothing.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.helpers.uninstallApp

// Calls system uninstall for the selected app.
class UninstallAppAction(
    private val appInfo: HomeAppInfo?,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        appInfo?.let { uninstallApp(context, it.packageName) }
    }
}
