package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal object DrawerTabEditPackageKey : (AppInfo) -> Any {
    /**
     * Uses the app's package name itself as the item key.
     */
    override fun invoke(app: AppInfo): Any = (app.packageName)

}
