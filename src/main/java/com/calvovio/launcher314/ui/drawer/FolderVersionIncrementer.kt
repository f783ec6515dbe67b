/*
 * Each call reads the folder customization counter and writes it back one higher, and an Int at
 * its maximum wraps to negative.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableIntState

internal class FolderVersionIncrementer(
    private val folderCustomizationVersion: MutableIntState
) : () -> Unit {
    override fun invoke() {
        writeFolderCustomizationVersion(folderCustomizationVersion, readFolderCustomizationVersion(folderCustomizationVersion) + 1)
    }
}
