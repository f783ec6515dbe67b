package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

// Supplies the app that escaped from the open folder.
class EscapedAppProvider(private val folderEscapedApp: MutableState<AppInfo?>) : () -> AppInfo? {
    /**
     * Reads the state on each call, so it always returns the current value.
     */
    override operator fun invoke(): AppInfo? = getFolderEscapedApp(folderEscapedApp)
}
