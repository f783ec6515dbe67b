/*
 * Sealed preview entry, either one app or a folder carrying its apps' icon strings and package
 * names, so `when` can match both cases exhaustively.
 */
package com.calvovio.launcher314.ui.settings

sealed class PreviewItem {
    data class AppItem(val app: PreviewAppInfo) : PreviewItem()
    data class FolderItem(
        val folder: PreviewFolder,
        val appIcons: List<String>,
        val appPackageNames: List<String> = emptyList()
    ) : PreviewItem()
}
