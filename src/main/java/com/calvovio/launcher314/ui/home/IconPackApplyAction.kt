/*
 * Asks IconPackManager to apply one named drawable from an icon pack to this app's package, and
 * returns its Boolean result unchanged so the caller sees success or failure.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.helpers.IconPackManager

class IconPackApplyAction(
    private val context: Context,
    private val appInfo: HomeAppInfo,
) : (String, String) -> Boolean {
    override fun invoke(packPkg: String, drawableName: String): Boolean = IconPackManager.applyIconPackDrawableToApp(
                    context, appInfo.packageName, packPkg, drawableName
                )
}
