/*
 * Renders the editor's Apply control as a text button whose click is an ApplyEditsAction built
 * from the same state holders this class carries. Each field is forwarded unchanged, so the button
 * and the action share the editor's live state: transform, crop and adjustment values, the chosen
 * filter, the save target, and the flag and message that report applying progress. The caller's
 * onApplied and onDismiss travel with the action rather than being called here.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the inputs the button needs between compositions, and constructing it has no effect until
 * invoke runs inside a composition. sourceBitmap may be null, a case ApplyEditsAction handles when
 * the button is clicked.
 */
internal class ApplyButton(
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
) {
    /**
     * This must be called from a composable context because it emits a TextButton. Each
     * recomposition creates a fresh ApplyEditsAction.
     */
    @Composable
    operator fun invoke() {
        // Passing the state holders rather than their values means the click works from the target
        // and settings current at tap time. For example, a save target changed after the button
        // first composed is still the one used.
        TextButton(
            onClick = ApplyEditsAction(
                context = this.context,
                sourceBitmap = this.sourceBitmap,
                scope = this.scope,
                saveDialogOpenState = this.saveDialogOpenState,
                scaleState = this.scaleState,
                offsetXState = this.offsetXState,
                offsetYState = this.offsetYState,
                rotationState = this.rotationState,
                flipHState = this.flipHState,
                flipVState = this.flipVState,
                cropLState = this.cropLState,
                cropTState = this.cropTState,
                cropRState = this.cropRState,
                cropBState = this.cropBState,
                brightnessState = this.brightnessState,
                contrastState = this.contrastState,
                saturationState = this.saturationState,
                exposureState = this.exposureState,
                highlightsState = this.highlightsState,
                shadowsState = this.shadowsState,
                tintState = this.tintState,
                temperatureState = this.temperatureState,
                sharpnessState = this.sharpnessState,
                blurState = this.blurState,
                vignetteState = this.vignetteState,
                filterState = this.filterState,
                saveTargetState = this.saveTargetState,
                isApplyingState = this.isApplyingState,
                statusMessageState = this.statusMessageState,
                onApplied = this.onApplied,
                onDismiss = this.onDismiss
            ),
            content = { Text("Apply") }
        )
    }
}
