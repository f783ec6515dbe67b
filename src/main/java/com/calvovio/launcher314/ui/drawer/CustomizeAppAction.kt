package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

// Marks the given drawer app as the one being customized.
class CustomizeAppAction(private val customizingDrawerApp: MutableState<AppInfo?>) : (AppInfo) -> Unit {
    /**
     * Replaces any app already being customized, so only one is held.
     */
    override operator fun invoke(app: AppInfo) = setCustomizingDrawerApp(customizingDrawerApp, app)
}
