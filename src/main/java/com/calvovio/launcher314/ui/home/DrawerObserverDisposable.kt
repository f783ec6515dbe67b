package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Dispose handle for the drawer's lifecycle observer effect; disposing it removes the observer
 * from the drawer lifecycle owner again.
 */
private class DrawerObserverDisposable(
    private val drawerLifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Without this removal the observer stays attached to the drawer lifecycle owner after the
     * effect leaves composition.
     */
    override fun dispose() {
        drawerLifecycleOwner.lifecycle.removeObserver(observer)
    }
}
