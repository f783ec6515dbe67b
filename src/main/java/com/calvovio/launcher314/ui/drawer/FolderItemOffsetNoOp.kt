/*
 * A singleton (Offset) -> Unit that accepts an offset and ignores it.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.geometry.Offset

internal object FolderItemOffsetNoOp : (Offset) -> Unit {
    override fun invoke(offset: Offset) { /* no-op */ }
}
