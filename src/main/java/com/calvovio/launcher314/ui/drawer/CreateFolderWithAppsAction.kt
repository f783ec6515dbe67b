/*
 * Forwards a list of apps unchanged to the folder-creation handler, exposing it as a plain
 * function value.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

internal class CreateFolderWithAppsAction(
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit
) : (List<AppInfo>) -> Unit {
    override fun invoke(apps: List<AppInfo>) {
        onCreateFolderWithApps(apps)
    }
}
