package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/**
 * Watch the folder close animation: when the progress drops to 0, the
 * folder is no longer visible and no app has escaped it, drop the
 * open-folder reference.
 */
internal suspend fun closeFolderWhenDismissed(
    animationProgress: State<Float>,
    isFolderVisibleState: MutableState<Boolean>,
    openFolderState: MutableState<AppFolder?>,
    folderEscapedAppState: MutableState<AppInfo?>
) {
    // The exact 0f check skips mid-animation frames. While an escaped app is still set, the folder
    // reference is kept after the close finishes.
    if (animationProgress.value == 0f &&
        !isFolderVisibleState.value &&
        openFolderState.value != null &&
        folderEscapedAppState.value == null
    ) {
        openFolderState.value = null
    }
}
