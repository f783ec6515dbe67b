/*
 * Matches a home-screen app at one page and position, and only if isAttached also accepts it for
 * the given customizations state. It can be used as a filter or removeAll lambda.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp

private class AppAtPositionPredicate(
    private val page: Int,
    private val pos: Int,
    private val appCustomizationsState: MutableState<AppCustomizations?>,
) : (HomeScreenApp) -> Boolean {
    override fun invoke(it: HomeScreenApp) =
        it.page == page && it.position == pos && isAttached(appCustomizationsState, it)
}
