/*
 * Serves as the tap callback for one dock slot. A folder is wrapped in a HomeFolder and published
 * through openHomeFolder, while an app is started via launchApp with its package name and user
 * serial.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.launchApp

/** Opens the tapped dock folder, or launches the tapped app. */
internal class DockItemTapAction(
    private val dockFolder: DockFolder?,
    private val appInfo: HomeAppInfo?,
    private val context: Context,
    private val openHomeFolder: MutableState<HomeFolder?>,
) : Function0<Unit> {
    override fun invoke() {
        val dockFolder = this.dockFolder
        if (dockFolder != null) {
            // Both middle HomeFolder arguments are -1 here. StartDraggingDockItem instead passes
            // the folder's position as the first of them.
            openHomeFolder.value = HomeFolder(dockFolder.id, dockFolder.name, -1, -1, dockFolder.appPackageNames)
        } else {
            val homeAppInfo = this.appInfo
            if (homeAppInfo != null) {
                launchApp(this.context, homeAppInfo.packageName, homeAppInfo.userSerial)
            }
        }
    }
}
