/*
 * Predicate that matches a home screen app at the target grid cell on the intended page for which
 * isAttached holds against the current customizations; a null target cell matches nothing.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp

internal class ExternalDropAttachedFilter(
    private val targetGridCell: Int?, private val intendedPage: Int, private val appCustomizations: MutableState<AppCustomizations>
) : Function1<HomeScreenApp, Boolean> {
    override fun invoke(it: HomeScreenApp): Boolean {
        return targetGridCell != null && it.position == targetGridCell && it.page == intendedPage && isAttached(appCustomizations, it)
    }
}
