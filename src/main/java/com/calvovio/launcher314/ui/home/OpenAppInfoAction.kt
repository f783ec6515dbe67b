package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.helpers.openAppInfo

private class OpenAppInfoAction(
    private val cell: HomeGridCell,
    private val context: Context,
) : () -> Unit {
    /**
     * Only app cells have a package to open; other cell kinds do nothing.
     */
    override fun invoke() { if (cell is HomeGridCell.App) openAppInfo(context, cell.appInfo.packageName) }
}
