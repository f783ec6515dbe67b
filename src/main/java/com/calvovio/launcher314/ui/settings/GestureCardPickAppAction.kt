/*
 * Closes a gesture card's dropdown, then passes that card's gesture to an optional pick-app
 * callback.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureId

internal class GestureCardPickAppAction(private val onPickApp: ((GestureId) -> Unit)?, private val gesture: GestureId, private val showDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { showDropdown.value = false
                                                        // With a null callback, only the dropdown closes.
                                                        onPickApp?.invoke(gesture) } }
