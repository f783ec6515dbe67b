package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Pop from fonts screen" back tap.
 */
internal class FontsBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops the fonts screen through the shared popBackStackSafely helper.
     */
    override fun invoke() {
        popBackStackSafely(navController)
    }
}
