/*
 * Selects swipe-down mode 1 and the OpenQuickSettings gesture action together, then closes the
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
 * Mode 1 is paired with OpenQuickSettings here, mirroring mode 0 and OpenNotifications in the
 * notifications action.
 */
internal class SwipeDownQuickSettingsModeAction(private val context: Context, private val swipeDownMode: MutableIntState, private val showSwipeDownDropdown: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { swipeDownMode.intValue = 1
                                                            setSwipeDownMode(context, 1)
                                                            // Also update the gesture system
                                                            setGestureAction(context, GestureId.SWIPE_DOWN, GestureAction.OpenQuickSettings)
                                                            // The dropdown closes last, after the mode and the
                                                            // gesture action are both written.
                                                            showSwipeDownDropdown.value = false } }
