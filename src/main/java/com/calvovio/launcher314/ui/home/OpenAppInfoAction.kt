/*
 * Opens the app-info screen for a home app by passing its package name to openAppInfo. When built
 * from a cell, it acts only if that cell is an app.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.helpers.openAppInfo

internal class OpenAppInfoAction(
    private val appInfo: HomeAppInfo?,
    private val context: Context,
) : Function0<Unit> {
    /**
     * Non-app cells map to a null appInfo, which turns invoke into a no-op.
     */
    constructor(cell: HomeGridCell, context: Context) : this((cell as? HomeGridCell.App)?.appInfo, context)

    override fun invoke() {
        val homeAppInfo = this.appInfo
        if (homeAppInfo != null) {
            openAppInfo(this.context, homeAppInfo.packageName)
        }
    }
}
