/*
 * A file-private singleton callback that takes an AppFolder and ignores it.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

private object NoOpFolderActionB : (AppFolder) -> Unit {
    override fun invoke(folder: AppFolder) {}
}
