/*
 * Turns the stored drag position into an integer offset that centers an icon of escIconSize on
 * that point.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class FolderEscapeDragOffset(
    private val escIconSize: Float,
    private val folderEscapeDragPos: MutableState<Offset>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val pos = readFolderEscapeDragPos(folderEscapeDragPos)
        // For example, position (200, 300) with a size of 48 gives (176, 276), and toInt cuts
        // fractions toward zero.
        return IntOffset((pos.x - escIconSize / 2f).toInt(), (pos.y - escIconSize / 2f).toInt())
    }
}
