/*
 * Loads app customizations from the context on the calling thread and hands the result to
 * setAppCustomizationsState for the given state holder.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations

fun refreshAppCustomizations(
    context: Context,
    appCustomizations: MutableState<AppCustomizations?>
) {
    setAppCustomizationsState(appCustomizations, loadAppCustomizations(context))
}
