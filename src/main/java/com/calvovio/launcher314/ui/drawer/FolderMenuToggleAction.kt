/*
 * Calls onFolderMenuExpandedChange with the opposite of the captured flag, so repeated calls on
 * one instance send the same value.
 */
package com.calvovio.launcher314.ui.drawer

internal class FolderMenuToggleAction internal constructor(
    private val onFolderMenuExpandedChange: (Boolean) -> Unit,
    private val isFolderMenuExpanded: Boolean
) : Function0<Unit> {
    override fun invoke() {
        onFolderMenuExpandedChange(!isFolderMenuExpanded)
    }
}
