package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations

// Re-fetch only appCustomizations, leaving the preview app and folder lists as they are.
internal suspend fun refreshAppCustomizations(
    context: Context,
    appCustomizations: MutableState<AppCustomizations>
) {
    // Replacing the value notifies readers of appCustomizations. The app and folder lists keep
    // their current contents.
    appCustomizations.value = loadAppCustomizations(context)
}
