/*
 * Forwards folder open and close events into the shared isFolderOpen state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class LauncherWithDrawerFolderOpenChanged(
    private val isFolderOpen: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) = setIsFolderOpen(isFolderOpen, isOpen)
}
