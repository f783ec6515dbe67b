/*
 * A file-private singleton callback that takes package names and an AppFolder, and discards both.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

private object NoOpListFolderAction : (List<String>, AppFolder) -> Unit {
    override fun invoke(packageNames: List<String>, folder: AppFolder) {}
}
