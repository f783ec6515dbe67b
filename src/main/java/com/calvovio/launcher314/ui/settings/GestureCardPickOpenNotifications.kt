package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId

/**
 * Menu entry for OpenNotifications. All saving, callback and dropdown handling goes through
 * GestureCardActionPicker.pick, so the entries only differ by the action they pass.
 */
internal class GestureCardPickOpenNotifications(private val context: Context, private val gesture: GestureId, private val onActionChanged: (GestureAction) -> Unit, private val action: MutableState<GestureAction>, private val showDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { GestureCardActionPicker.pick(context, gesture, onActionChanged, action, showDropdown, GestureAction.OpenNotifications) } }
