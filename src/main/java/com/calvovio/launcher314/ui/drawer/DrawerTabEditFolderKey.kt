package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

internal object DrawerTabEditFolderKey : (AppFolder) -> Any {
    /**
     * Returns "folder_" plus the folder id as a key; id 7 gives folder_7.
     */
    override fun invoke(folder: AppFolder): Any = ("folder_${folder.id}")

}
