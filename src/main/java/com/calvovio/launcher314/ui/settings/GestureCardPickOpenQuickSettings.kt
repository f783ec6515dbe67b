package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId

/**
 * Menu entry for OpenQuickSettings. It shares GestureCardActionPicker.pick with the other entries,
 * so any change to how a pick is applied belongs there.
 */
internal class GestureCardPickOpenQuickSettings(private val context: Context, private val gesture: GestureId, private val onActionChanged: (GestureAction) -> Unit, private val action: MutableState<GestureAction>, private val showDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { GestureCardActionPicker.pick(context, gesture, onActionChanged, action, showDropdown, GestureAction.OpenQuickSettings) } }
