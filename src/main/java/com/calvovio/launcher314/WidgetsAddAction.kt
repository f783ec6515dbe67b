/*
 * Calls startDirectDialAdd on the activity when there is one, then always pops the back stack.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class WidgetsAddAction(private val act: MainActivity?, private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        act?.startDirectDialAdd()
        navController.popBackStackSafely()
    }
}
