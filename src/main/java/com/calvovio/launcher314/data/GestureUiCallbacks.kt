package com.calvovio.launcher314.data

/** The gesture actions that change the launcher's own UI. */
interface GestureUiCallbacks {
    fun openDrawer()
    fun showRecentApps()
}
