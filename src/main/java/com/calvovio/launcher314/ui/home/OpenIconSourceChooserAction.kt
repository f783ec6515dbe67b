/*
 * Sets the shared chooser flag to true on each call; repeated calls keep it true, and nothing in
 * this class sets it back to false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class OpenIconSourceChooserAction(private val showIconSourceChooser: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowIconSourceChooser(showIconSourceChooser, true)
    }
}
