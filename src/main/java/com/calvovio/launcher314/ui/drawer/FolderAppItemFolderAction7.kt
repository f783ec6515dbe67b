package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

/** Default no-op folder action for a folder app item. */
internal val folderAppItemFolderAction7: (AppFolder) -> Unit = {}
