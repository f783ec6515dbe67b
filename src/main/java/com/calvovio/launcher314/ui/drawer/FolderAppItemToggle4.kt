package com.calvovio.launcher314.ui.drawer

/** Default no-op toggle handler for a folder app item. */
internal val folderAppItemToggle4: (Boolean) -> Unit = {}
