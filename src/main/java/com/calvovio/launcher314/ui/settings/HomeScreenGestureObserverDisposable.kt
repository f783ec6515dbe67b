package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Cleanup for inline DisposableEffect. */
class HomeScreenGestureObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult { override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) } }
