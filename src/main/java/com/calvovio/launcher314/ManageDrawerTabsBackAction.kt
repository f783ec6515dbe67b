package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Pop from manage_drawer_tabs screen" back tap. Just pops.
 */
internal class ManageDrawerTabsBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops the manage_drawer_tabs screen through the shared popBackStackSafely helper.
     */
    override fun invoke() {
        popBackStackSafely(navController)
    }
}
