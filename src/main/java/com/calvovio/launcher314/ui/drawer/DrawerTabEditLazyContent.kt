/*
 * Fills a lazy list for the tab editor from two lists. Folder rows and app rows all read and write
 * the same selection state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class DrawerTabEditLazyContent(
    private val shownFolders: List<AppFolder>,
    private val shownApps: List<AppInfo>,
    private val selected: MutableState<Set<String>>,
    private val allApps: List<AppInfo>,
    private val pickerIconShape: String,
    private val pickerIconBgColor: Int?,
) {
    // Folders are listed first, followed by the individual apps.
    operator fun invoke(listScope: LazyListScope) {
        // Keys come from each folder or app rather than its index, so rows keep their state when
        // the lists reorder.
        listScope.items(shownFolders.size, key = { DrawerTabEditFolderKey(shownFolders[it]) }, itemContent = { index -> FolderPickerItem(shownFolders, selected, allApps, pickerIconShape, pickerIconBgColor)(this, index) })
        // Each composed row builds a new item object over the same list and selection state.
        listScope.items(shownApps.size, key = { DrawerTabEditPackageKey(shownApps[it]) }, itemContent = { index -> DrawerTabEditAppItem(shownApps, selected)(this, index) })
    }
}
