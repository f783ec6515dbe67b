package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Disposable returned from the lifecycle observer registration's onDispose to un-register it.
class DrawerPreviewCardDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Remove the exact observer instance that was added, or it keeps receiving lifecycle events
     * after disposal.
     */
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}
