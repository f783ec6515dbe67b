/*
 * Closes the home-screen context menu and then opens the system app info screen for this app's
 * package.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.helpers.openAppInfo

internal class ContextMenuAppInfo(
    private val context: android.content.Context,
    private val homeApp: HomeScreenApp,
    private val showContextMenuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The menu state is cleared before leaving the launcher for the info screen.
        LauncherScreenLambdas.writeShowContextMenu(showContextMenuState, false)
        openAppInfo(context, homeApp.packageName)
    }
}
