/*
 * App-selection callback that takes a GestureId and discards it.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.data.GestureId

internal object EditHomeScreenSettingsSelectAppNoOp : Function1<GestureId, Unit> { override fun invoke(gestureId: GestureId) {} }
