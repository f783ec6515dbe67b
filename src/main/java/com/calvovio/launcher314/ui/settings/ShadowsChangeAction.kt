/*
 * Passes a float value to updateShadows after toInt truncates it toward zero, so -3.7 gives -3.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

private class ShadowsChangeAction(private val shadowsDelegate: MutableIntState) : Function1<Float, Unit> {
    override fun invoke(v: Float) {
        updateShadows(shadowsDelegate, v.toInt())
    }
}
