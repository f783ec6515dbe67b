package com.calvovio.launcher314

import android.util.Log
import androidx.navigation.NavHostController

/**
 * Preview-mode "drawer" action. Pops back to the launcher and, if that
 * succeeded, bumps MainActivity's openDrawerTrigger so the drawer opens.
 */
internal class OpenPreviewDrawerAction(
    private val navController: NavHostController,
    private val activity: MainActivity?,
) : () -> Unit {
    /**
     * Bumps the trigger only when the pop succeeds, so nothing else happens off the launcher.
     */
    override fun invoke() {
        Log.d("MainActivity", "Preview drawer clicked (launcher mode), popping to launcher + opening drawer")
        // Returns false when "launcher" is not on the back stack, leaving the stack unchanged.
        val result = navController.popBackStack("launcher", inclusive = false)
        Log.d("MainActivity", "popBackStack result: $result")
        if (result) {
            // A null activity skips the bump; incrementing yields a new value on every tap.
            activity?.openDrawerTrigger?.let { it.intValue++ }
        }
    }
}
