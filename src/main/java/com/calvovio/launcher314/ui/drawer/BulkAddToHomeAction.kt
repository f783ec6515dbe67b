/*
 * Sends each selected app to the add-to-home handler one at a time in list order, then empties the
 * selection and leaves selection mode.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class BulkAddToHomeAction(
            private val selectedApps: List<AppInfo>,
            private val onAddToHome: (AppInfo) -> Unit,
            private val selectedAppPackages: MutableState<Set<String>>,
            private val selectionModeActive: MutableState<Boolean>
        ) : () -> Unit {
            override fun invoke() {
                selectedApps.forEach { onAddToHome(it) }
                // The reset runs only after every handler call returns, so an exception from the
                // handler skips it.
                selectedAppPackages.value = emptySet()
                selectionModeActive.value = false
            }
        }
