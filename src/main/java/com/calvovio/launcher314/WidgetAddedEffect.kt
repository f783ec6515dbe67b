/*
 * A DisposableEffect body that does no setup and returns a result which increments the activity's
 * widget-added counter when the effect leaves.
 */
package com.calvovio.launcher314

internal class WidgetAddedEffect(private val act: MainActivity?) : (androidx.compose.runtime.DisposableEffectScope) -> androidx.compose.runtime.DisposableEffectResult {
    override fun invoke(scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult =
        WidgetAddedDisposable(act)
}
