/*
 * Opens the app picker for a given gesture by navigating to a route that embeds the gesture id's
 * name.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class AppPickerNavAction(private val navController: NavHostController) : (com.calvovio.launcher314.data.GestureId) -> Unit {
    override fun invoke(gestureId: com.calvovio.launcher314.data.GestureId) =
        navController.navigateSafely("app_picker/${gestureId.name}")
}
