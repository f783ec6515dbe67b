/*
 * A shared () -> Unit instance that ignores every call made to it.
 */
package com.calvovio.launcher314.ui.drawer

internal object FolderItemNoOp4 : () -> Unit {
    override fun invoke() { /* no-op */ }
}
