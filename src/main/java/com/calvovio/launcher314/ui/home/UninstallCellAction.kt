/*
 * Action that starts an uninstall for the app behind a home grid cell; folder and other cells do
 * nothing.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.helpers.uninstallApp

internal class UninstallCellAction(
    private val cell: HomeGridCell,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (cell is HomeGridCell.App) uninstallApp(context, cell.appInfo.packageName)
    }
}
