/*
 * A singleton zero-argument callback with an empty body, so calling it changes no state.
 */
package com.calvovio.launcher314.ui.settings

internal object CropOverlayAction : () -> Unit {
    override fun invoke() {}
}
