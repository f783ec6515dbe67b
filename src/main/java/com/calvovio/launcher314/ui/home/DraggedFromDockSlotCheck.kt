/*
 * Lets each dock slot test the shared drag state against its own slot number.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** True while the item being dragged comes from this dock slot. */
internal class DraggedFromDockSlotCheck(
    private val slot: Int,
    private val draggedFromDock: MutableState<Boolean>,
    private val draggedItemIndex: MutableState<Int?>,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        var isDraggedSlot = false
        if (this.draggedFromDock.value) {
            val draggedIndex = this.draggedItemIndex.value
            val slot = this.slot
            // Both conditions must hold. For example, with draggedFromDock true and index 2, only
            // the check built for slot 2 returns true, and a null index always gives false.
            if (draggedIndex != null && draggedIndex == slot) {
                isDraggedSlot = true
            }
        }
        return isDraggedSlot
    }
}
