package com.calvovio.launcher314

import androidx.navigation.NavHostController
import com.calvovio.launcher314.data.GestureId

/**
 * Opens the app picker for a gesture by navigating to
 * `app_picker/<gestureName>`.
 */
internal class AppPickerRouteAction(
    private val navController: NavHostController,
) : (GestureId) -> Unit {
    override fun invoke(gestureId: GestureId) {
        // The route segment is gestureId.name, so the picker receives exactly that string.
        navigateSafely(navController, "app_picker/${gestureId.name}")
    }
}
