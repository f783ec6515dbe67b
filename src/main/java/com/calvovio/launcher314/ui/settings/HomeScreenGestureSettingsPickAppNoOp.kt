/*
 * Pick-app callback for gesture settings that ignores the given gesture.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.data.GestureId

internal object HomeScreenGestureSettingsPickAppNoOp : Function1<GestureId, Unit> { override fun invoke(gestureId: GestureId) {} }
