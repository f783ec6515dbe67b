package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.EscapeHoverState

/**
 * The app drawer: search bar, tab row, grid of apps and folders, the open folder and the dialogs.
 * The launcher passes its home-screen hooks; the drawer route passes only [onOpenSettings].
 */
@Composable
fun AppDrawerScreen(
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    onSearchActiveChanged: (Boolean) -> Unit = {},
    onFolderOpenChanged: (Boolean) -> Unit = {},
    onAddToHome: (AppInfo) -> Unit = {},
    onAddFolderToHome: (AppFolder) -> Unit = {},
    onDragToHome: (Any, Offset) -> Unit = { _, _ -> },
    onDragToHomeMove: (Offset) -> Unit = {},
    onDragToHomeDrop: () -> Unit = {},
    escapeHoverState: EscapeHoverState? = null,
    extraCallbacks: DrawerExtraCallbacks? = null,
) {
}
