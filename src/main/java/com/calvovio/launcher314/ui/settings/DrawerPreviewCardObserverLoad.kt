/*
 * Reloads only the app customizations into their state and leaves the preview app and folder lists
 * unchanged; the body matches refreshAppCustomizations.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations

internal suspend fun refreshDrawerAppCustomizations(
    context: Context,
    appCustomizations: MutableState<AppCustomizations>
) {
    appCustomizations.value = loadAppCustomizations(context)
}
