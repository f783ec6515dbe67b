/*
 * Click handler that hides the app's context menu and then stores this app in the shared
 * customizing state, in that order.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeAppInfo

internal class CustomizeHomeAppAction(
    private val appInfo: HomeAppInfo,
    private val showContextMenu: MutableState<Boolean>,
    private val customizingApp: MutableState<HomeAppInfo?>,
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        customizingApp.value = appInfo
    }
}
