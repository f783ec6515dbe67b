package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo

/** Forwards a list of apps to the folder creation callback. */
private class CreateFolderActionB(
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit
) : (List<AppInfo>) -> Unit {
    override fun invoke(apps: List<AppInfo>) {
        // The list is passed through unchanged, even when empty.
        onCreateFolderWithApps(apps)
    }
}
