package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Disposable returned from the lifecycle observer registration's onDispose to un-register it.
class AppDrawerPreviewSectionDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Remove the same observer instance that was registered, or it stays attached to the lifecycle
     * after this leaves composition.
     */
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}
