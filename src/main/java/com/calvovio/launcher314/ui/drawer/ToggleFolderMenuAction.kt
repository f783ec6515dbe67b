/*
 * A callback that, when invoked, reports the opposite of the expanded state captured when it was
 * built.
 */
package com.calvovio.launcher314.ui.drawer

internal class ToggleFolderMenuAction(
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val isFolderMenuExpanded: Boolean,
) : () -> Unit {
    override fun invoke() {
        // The captured value never changes, so repeated calls on one instance send the same value
        // each time.
        onFolderMenuExpandedChange(!isFolderMenuExpanded)
    }
}
