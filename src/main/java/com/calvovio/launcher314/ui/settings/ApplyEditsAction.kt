/*
 * Performs the Apply click: it closes the save dialog, builds an edit from the editor's current
 * state holders and hands it, with the selected save target, to applyEdited. Progress and status
 * come back through small wrappers that write into isApplyingState and statusMessageState.
 * Completion goes through ApplyCompleteAction, which runs onApplied before onDismiss.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ApplyEditsAction(
    val context: Context,
    val sourceBitmap: Bitmap?,
    val scope: CoroutineScope,
    val saveDialogOpenState: MutableState<Boolean>,
    val scaleState: MutableFloatState,
    val offsetXState: MutableFloatState,
    val offsetYState: MutableFloatState,
    val rotationState: MutableIntState,
    val flipHState: MutableState<Boolean>,
    val flipVState: MutableState<Boolean>,
    val cropLState: MutableFloatState,
    val cropTState: MutableFloatState,
    val cropRState: MutableFloatState,
    val cropBState: MutableFloatState,
    val brightnessState: MutableIntState,
    val contrastState: MutableIntState,
    val saturationState: MutableIntState,
    val exposureState: MutableIntState,
    val highlightsState: MutableIntState,
    val shadowsState: MutableIntState,
    val tintState: MutableIntState,
    val temperatureState: MutableIntState,
    val sharpnessState: MutableIntState,
    val blurState: MutableIntState,
    val vignetteState: MutableIntState,
    val filterState: MutableState<String>,
    val saveTargetState: MutableIntState,
    val isApplyingState: MutableState<Boolean>,
    val statusMessageState: MutableState<String>,
    val onApplied: Function0<Unit>,
    val onDismiss: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        // Closing the dialog comes before the null check, so with no source bitmap the dialog
        // still closes and the click then does nothing else.
        saveDialogOpenState.value = false
        // Proceed directly to save with selected target
        val src = sourceBitmap ?: return
        // The edit is created anew on every click from the shared state holders, not once when the
        // action is constructed.
        val edit = WallpaperEditorScreenSnapshotEdit(scaleState, offsetXState, offsetYState, rotationState, flipHState, flipVState, cropLState, cropTState, cropRState, cropBState, brightnessState, contrastState, saturationState, exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState, vignetteState, filterState)
        // saveTargetState is read here, when the click runs. Each callback is a fresh wrapper
        // bound to this action's state holders.
        applyEdited(
            context = context,
            src = src,
            edit = edit,
            target = saveTargetState.intValue,
            scope = scope,
            onApplyingChange = ApplyingChangedAction(isApplyingState),
            onStatusChange = StatusMessageAction(statusMessageState),
            onApplied = ApplyCompleteAction(onApplied, onDismiss)
        )
    }
}
