package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeScreenApp

// Matches an app at the given page and position that is attached.
class AttachedSlotFilter(
    private val pg: Int,
    private val pos: Int,
    private val appCustomizationsState: MutableState<AppCustomizations>,
) : (HomeScreenApp) -> Boolean {
    /**
     * `&&` short-circuits, so isAttached runs only for an app at this exact page and position.
     */
    override fun invoke(app: HomeScreenApp): Boolean =
        app.page == pg && app.position == pos &&
            isAttached(appCustomizationsState, app)
}
