package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

/** No-op `(AppInfo) -> Unit` for call sites that need an app callback without effect. */
internal object AppInfoIgnorer : (AppInfo) -> Unit {
    /**
     * Ignores the app; one shared instance keeps the callback identity stable.
     */
    override fun invoke(info: AppInfo) {}
}
