/*
 * Works as a no-argument callback that copies the folder or app it was built with into one of two
 * shared Compose states to choose the customization target; it only sets values and never clears
 * them.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo

/** Opens the customization for the dock folder if there is one, otherwise for the app. */
internal class CustomizeDockItemAction(
    private val dockFolder: DockFolder?,
    private val appInfo: HomeAppInfo?,
    private val customizingDockFolder: MutableState<DockFolder?>,
    private val customizingApp: MutableState<HomeAppInfo?>,
) : Function0<Unit> {
    /**
     * The folder wins when both are present; when both are null, invoking does nothing.
     */
    override fun invoke() {
        val dockFolder = this.dockFolder
        if (dockFolder != null) {
            this.customizingDockFolder.value = dockFolder
        } else {
            val homeAppInfo = this.appInfo
            if (homeAppInfo != null) {
                this.customizingApp.value = homeAppInfo
            }
        }
    }
}
