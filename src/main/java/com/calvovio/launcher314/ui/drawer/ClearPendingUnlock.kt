/*
 * Callback that clears the pending tab unlock by setting the shared state to null.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class ClearPendingUnlock(
    private val tabPendingUnlockDelegate: MutableState<DrawerTab?>,
) : () -> Unit {
    override fun invoke(): Unit {
        tabPendingUnlockDelegate.value = null
    }
}
