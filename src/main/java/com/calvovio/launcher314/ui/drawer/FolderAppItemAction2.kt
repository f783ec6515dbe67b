package com.calvovio.launcher314.ui.drawer

/** Default no-op action for a folder app item. */
internal val folderAppItemAction2: () -> Unit = {}
