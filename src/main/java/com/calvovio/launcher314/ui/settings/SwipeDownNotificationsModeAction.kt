/*
 * Selects swipe-down mode 0 and the OpenNotifications gesture action together, then closes the
 * swipe-down dropdown.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.setGestureAction
import com.calvovio.launcher314.data.setSwipeDownMode

/**
 * The in-memory state changes first so the screen reflects the choice, then the same value goes to
 * setSwipeDownMode with the context.
 */
internal class SwipeDownNotificationsModeAction(private val context: Context, private val swipeDownMode: MutableIntState, private val showSwipeDownDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { swipeDownMode.intValue = 0
                                                            setSwipeDownMode(context, 0)
                                                            // Also update the gesture system
                                                            setGestureAction(context, GestureId.SWIPE_DOWN, GestureAction.OpenNotifications)
                                                            // The dropdown closes only after both settings calls
                                                            // have run.
                                                            showSwipeDownDropdown.value = false } }
