/*
 * Dismiss callback that hides the folder by setting the shared visibility flag to false.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class HideFolderOnDismiss(
    private val isFolderVisibleDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        isFolderVisibleDelegate.value = false
    }
}
