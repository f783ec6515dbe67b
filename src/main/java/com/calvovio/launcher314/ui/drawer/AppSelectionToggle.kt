package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

// Adds the app's package to the selection, or removes it when it was already checked.
internal class AppSelectionToggle(
    private val checked: Boolean,
    private val app: AppInfo,
    private val selectedState: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    /**
     * The passed value is never read; whether to add or remove comes from checked, fixed when this
     * instance was made.
     */
    override fun invoke(value: Boolean) {
        val state = selectedState
        setSelectedState(
            state,
            if (checked) getSelectedState(state) - app.packageName else getSelectedState(state) + app.packageName
        )
    }
}
