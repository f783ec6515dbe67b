/*
 * invokable action adding the app's package to the pending-removal set by assigning a new set.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class AddPendingRemoval(
    private val app: HideAppInfo,
    private val pendingRemoval: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        pendingRemoval.value = pendingRemoval.value + app.packageName
    }
}
