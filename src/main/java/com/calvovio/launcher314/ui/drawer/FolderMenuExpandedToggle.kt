/*
 * Callback object that reports the opposite of the expanded flag captured at construction.
 */
package com.calvovio.launcher314.ui.drawer

class FolderMenuExpandedToggle(
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val isFolderMenuExpanded: Boolean,
) : () -> Unit {
    override fun invoke() {
        onFolderMenuExpandedChange(!isFolderMenuExpanded)
    }
}
