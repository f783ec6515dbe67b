package com.calvovio.launcher314.ui.drawer

import android.app.Activity
import android.content.Context
import android.view.WindowManager

/** Drawer callback: forwards the search-active state and sets the activity window's soft input mode. */
class SearchActiveChangedHandler(
    private val onSearchActiveChanged: (Boolean) -> Unit,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        onSearchActiveChanged(active)
        // When entering search: adjustNothing.
        // When leaving search: adjustResize.
        val window = (context as? Activity)?.window
        // The caller is notified first. If the context is not an Activity, window is null, so only
        // the callback runs and no soft input mode is set.
        if (active) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
