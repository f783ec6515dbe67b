/*
 * A singleton () -> Unit; calling it has no effect and returns immediately.
 */
package com.calvovio.launcher314.ui.drawer

internal object FolderItemNoOp3 : () -> Unit {
    override fun invoke() { /* no-op */ }
}
