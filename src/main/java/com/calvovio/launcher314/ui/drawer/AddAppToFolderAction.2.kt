/*
 * Binds one app into a folder callback, so calling it with a chosen folder passes the bound app
 * and that folder to the handler.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class AppAddToFolderAction(
            private val onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
            private val app: AppInfo
        ) : (AppFolder) -> Unit {
            override fun invoke(folder: AppFolder) {
                onAddAppToFolder(app, folder)
            }
        }
