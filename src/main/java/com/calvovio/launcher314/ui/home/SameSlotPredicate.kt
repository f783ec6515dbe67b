package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.data.DockApp

/**
 * Predicate used in `removeAll` to strip the dock app at the dragged slot
 * on the current dock page.
 */
internal class SameSlotPredicate(
    private val currentDraggedSlot: Int?,
    private val currentDockPageState: MutableIntState,
) : (DockApp) -> Boolean {

    /**
     * Both slot and page must match, so apps in the same position on other dock pages stay. The
     * page is read at call time.
     */
    override fun invoke(app: DockApp): Boolean =
        app.position == currentDraggedSlot && app.page == currentDockPageState.value
}
