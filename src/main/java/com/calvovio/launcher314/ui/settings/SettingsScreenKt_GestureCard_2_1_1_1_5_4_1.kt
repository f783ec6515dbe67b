package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureId

/**
 * The dropdown closes before the picker is requested. With a null onPickApp the tap only closes
 * the menu.
 */
internal class SettingsScreenKt_GestureCard_2_1_1_1_5_4_1(private val onPickApp: ((GestureId) -> Unit)?, private val gesture: GestureId, private val showDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { showDropdown.value = false
                                                        onPickApp?.invoke(gesture) } }
