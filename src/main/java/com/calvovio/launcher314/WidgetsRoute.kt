/*
 * Builds the widget picker screen, giving it the stored home grid size and row count plus
 * callbacks for going back, choosing a widget and adding directly. One column count feeds both the
 * screen and the occupied-cells provider, so the provider looks up cells on the same grid the
 * screen lays out.
 */
package com.calvovio.launcher314

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.ui.widgets.WidgetsScreen

/**
 * Widgets picker route composable. Wires up all the widget screen callbacks.
 */
internal class WidgetsRoute(private val context: Context, private val navController: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // If the context is not a MainActivity, act is null: the callbacks skip their activity
        // calls but still pop back, and the provider reports no occupied cells.
        val act = context as? MainActivity
        val gridSize = getHomeGridSize(context)
        val gridRows = getHomeGridRows(context)
        WidgetsScreen(
            onBack = WidgetsBackAction(navController),
            onWidgetSelected = WidgetSelectedAction(act, navController),
            onDirectAddClick = WidgetsAddAction(act, navController),
            gridColumns = gridSize,
            gridRows = gridRows,
            occupiedCellsProvider = OccupiedCellsProvider(context, act, gridSize)
        )
    }
}
