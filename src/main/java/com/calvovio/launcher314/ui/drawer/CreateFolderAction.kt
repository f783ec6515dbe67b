/*
 * Menu action that passes false to setShowContextMenu, then calls onCreateFolderWithApps with a
 * fresh one-element list that holds only the captured app.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class CreateFolderAction internal constructor(
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val app: AppInfo,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onCreateFolderWithApps(listOf(app))
    }
}
