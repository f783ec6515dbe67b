/*
 * A callable action that resets the picker's selected package to null and, when a gesture is
 * given, saves GestureAction.None for it.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.setGestureAction

/**
 * Clears the selected app and persists [GestureAction.None] for [gesture].
 */
class ClearGestureAction(
    private val gesture: GestureId?,
    private val selectedPackage: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        selectedPackage.value = null
        // With a null gesture nothing is saved, so only the selection in memory is cleared.
        gesture?.let { setGestureAction(context, it, GestureAction.None) }
    }
}
