/*
 * Gesture callback that accepts any GestureId and does nothing with it.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.data.GestureId

internal object SettingsScreenGestureNoOp : (GestureId) -> Unit {
    override fun invoke(gesture: GestureId) {}
}
