/*
 * Parameterless callback object whose invoke does nothing at all when called.
 */
package com.calvovio.launcher314.ui.home

internal object HomeFolderAppItemCallback3 : () -> Unit {
    override fun invoke() {
    }
}
