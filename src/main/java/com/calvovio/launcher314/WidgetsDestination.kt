/*
 * Shows the widget picker as a navigation destination. It passes the picker the home grid's size
 * and row count, read from the context, plus a lambda that computes which cells are taken. Back,
 * select and add actions are handed to widgetsOnBack, widgetsOnSelect and widgetsOnAdd, along with
 * the nav controller and, where present, the host MainActivity.
 */
package com.calvovio.launcher314

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.ui.widgets.WidgetsScreen

internal class WidgetsDestination(
    private val context: Context,
    private val navController: NavHostController,
) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
                    // This is null when the context is not a MainActivity. In that case occupied
                    // cells come back empty and the helpers receive null.
                    val activity = context as? MainActivity
                    // Both grid values are read again on each composition, not remembered.
                    val gridSize = getHomeGridSize(context)
                    val gridRows = getHomeGridRows(context)

                    // Cells already taken on the launcher page that is currently shown
                    val calculateOccupiedCells = {
                        val prefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
                        val currentPage = prefs.getInt("launcher_current_page", 0)
                        activity?.getOccupiedCells(gridSize, currentPage) ?: emptySet()
                    }

                    // The lambda reads the current page from launcher_prefs each time it is
                    // called, using page 0 when the key is unset.
                    WidgetsScreen(
                        onBack = {
                            widgetsOnBack(navController)
                        },
                        onWidgetSelect = { widgetInfo ->
                            widgetsOnSelect(activity, navController, widgetInfo)
                        },
                        onAddWidgetsClick = {
                            widgetsOnAdd(activity, navController)
                        },
                        gridSize = gridSize,
                        gridRows = gridRows,
                        calculateOccupiedCells = calculateOccupiedCells
                    )
    }
}
