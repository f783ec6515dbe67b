package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Compose-state callback: stores the given tab in unlockingTab. */
internal class DrawerTabRowReleaseDragSetter(private val unlockingTab: MutableState<DrawerTab?>) : (DrawerTab) -> Unit {
    /**
     * Writing the state recomposes readers of unlockingTab; null is never written here.
     */
    override fun invoke(it: DrawerTab) {
        this.unlockingTab.value = it
    }
}
