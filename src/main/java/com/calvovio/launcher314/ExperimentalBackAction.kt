package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Pop from experimental screen" back tap. Pops.
 */
internal class ExperimentalBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops the experimental screen through the shared popBackStackSafely helper.
     */
    override fun invoke() {
        popBackStackSafely(navController)
    }
}
