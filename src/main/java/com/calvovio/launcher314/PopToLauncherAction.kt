/*
 * Unwinds navigation to the launcher and logs the attempt and its outcome under the MainActivity
 * tag.
 */
package com.calvovio.launcher314

import android.util.Log
import androidx.navigation.NavHostController

/**
 * Preview-mode "launcher" action. Pops back to the `launcher` destination.
 */
internal class PopToLauncherAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        Log.d("MainActivity", "Preview launcher clicked (launcher mode), popping to launcher")
        // False means launcher is not on the back stack, so nothing is popped.
        val ok = navController.popBackStack("launcher", inclusive = false)
        Log.d("MainActivity", "popBackStack result: $ok")
    }
}
