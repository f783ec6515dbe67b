/*
 * Toggles one app's pin state. An app already in pinnedOrder is flipped into or out of
 * pendingRemoval, and an app not in pinnedOrder is passed to pin.
 */
package com.calvovio.launcher314.ui.settings

internal class PinToggleAction(
    private val app: PinAppInfo,
    private val pinnedOrder: androidx.compose.runtime.MutableState<List<String>>,
    private val pendingRemoval: androidx.compose.runtime.MutableState<Set<String>>,
    private val context: android.content.Context,
) : () -> Unit {
    override fun invoke() {
        if (app.packageName in pinnedOrder.value) {
            // Removal is only staged here, and pinnedOrder stays unchanged.
            pendingRemoval.value = if (app.packageName in pendingRemoval.value) {
                pendingRemoval.value - app.packageName
            } else {
                pendingRemoval.value + app.packageName
            }
        } else {
            pin(context, pinnedOrder, app.packageName)
        }
    }
}
