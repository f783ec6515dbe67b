/*
 * Completion callback that runs onApplied, then onDismiss, in that order.
 */
package com.calvovio.launcher314.ui.settings

internal class ApplyCompleteAction(
    val onApplied: Function0<Unit>,
    val onDismiss: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        onApplied()
        onDismiss()
    }
}
