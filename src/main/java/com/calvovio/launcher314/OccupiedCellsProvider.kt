/*
 * Reports which home grid cells are taken on the page currently shown. It reads the saved page
 * index from launcher_prefs, using page 0 when none is stored, and asks the activity.
 */
package com.calvovio.launcher314

import android.content.Context

internal class OccupiedCellsProvider(private val context: Context, private val act: MainActivity?, private val gridSize: Int) : () -> Set<Int> {
    override fun invoke(): Set<Int> {
        val homePrefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
        val currentPage = homePrefs.getInt("launcher_current_page", 0)
        // A null activity yields an empty set.
        return act?.getOccupiedCells(gridSize, currentPage) ?: emptySet()
    }
}
