package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Pinned apps" settings tap. Navigates to the pinned_apps route.
 */
internal class EditDrawerPinnedAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The "pinned_apps" string must match the pinned apps route name exactly.
        navigateSafely(navController, "pinned_apps")
    }
}
