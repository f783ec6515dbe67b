/*
 * Click action that sets the shared flag for showing the icon source chooser to true.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ShowIconSourceChooserAction(
    private val showIconSourceChooser: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showIconSourceChooser.value = true
    }
}
