package com.calvovio.launcher314

import androidx.navigation.NavHostController

// Settings sections without a route of their own: they live on the settings screen, so each
// action brings that screen forward (single top: nothing changes when it is already shown).

internal class OpenScrollbarSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateSafely(navController, "settings")
}

internal class OpenAppLaunchSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateSafely(navController, "settings")
}

internal class OpenGeneralSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateSafely(navController, "settings")
}

internal class OpenIconShapeSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateSafely(navController, "settings")
}

internal class OpenWidgetSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateSafely(navController, "settings")
}
