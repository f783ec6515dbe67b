/*
 * A singleton () -> Unit callback whose invocation does nothing at all.
 */
package com.calvovio.launcher314.ui.drawer

internal object FolderItemNoOp2 : () -> Unit {
    override fun invoke() { /* no-op */ }
}
