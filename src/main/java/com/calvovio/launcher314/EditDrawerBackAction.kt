package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Pop from edit drawer settings screen" back tap. Pops.
 */
internal class EditDrawerBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops the edit drawer screen through the shared popBackStackSafely helper.
     */
    override fun invoke() {
        popBackStackSafely(navController)
    }
}
