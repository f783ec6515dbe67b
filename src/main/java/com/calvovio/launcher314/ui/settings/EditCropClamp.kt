/*
 * Callback that takes four normalized crop edges and writes each into its own float state after
 * clamping to 0..1, so -0.2 becomes 0 and 1.3 becomes 1.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState

// Stores the edited crop edges (left, top, right, bottom), each clamped to 0..1.
internal class EditCropClamp(
    private val editCropL: MutableFloatState,
    private val editCropT: MutableFloatState,
    private val editCropR: MutableFloatState,
    private val editCropB: MutableFloatState
) : (Float, Float, Float, Float) -> Unit {

    override fun invoke(p1: Float, p2: Float, p3: Float, p4: Float) {
        // Each edge is clamped on its own, without comparing left to right or top to bottom.
        editCropL.floatValue = p1.coerceIn(0f, 1f)
        editCropT.floatValue = p2.coerceIn(0f, 1f)
        editCropR.floatValue = p3.coerceIn(0f, 1f)
        editCropB.floatValue = p4.coerceIn(0f, 1f)
    }
}
