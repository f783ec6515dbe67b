package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

/**
 * Close the create-folder dialog, reset the move-to-new-folder staging list
 * and request that the current app selection be cleared.
 */
internal class ClearSelectionLambda(
    private val showCreateFolderDialogState: MutableState<Boolean>,
    private val appsToMoveToNewFolderState: MutableState<List<AppInfo>>,
    private val clearSelectionTriggerState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The counter only ever increases, so every call gives observers a new value, even when
        // nothing was selected before.
        showCreateFolderDialogState.value = false
        appsToMoveToNewFolderState.value = emptyList()
        // Bump the trigger to signal that the selected apps should be cleared
        clearSelectionTriggerState.intValue =
            clearSelectionTriggerState.intValue + 1
    }
}
