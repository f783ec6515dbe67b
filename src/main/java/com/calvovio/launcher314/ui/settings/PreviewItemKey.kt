/*
 * Builds one string key per preview item, "folder_" plus id or "app_" plus package name, so the
 * prefixes keep folder and app keys distinct.
 */
package com.calvovio.launcher314.ui.settings

internal object PreviewItemKey : Function1<PreviewItem, String> {
    override fun invoke(item: PreviewItem): String = when (item) {
        is PreviewItem.FolderItem -> "folder_${item.folder.id}"
        is PreviewItem.AppItem -> "app_${item.app.packageName}"
    }
}
