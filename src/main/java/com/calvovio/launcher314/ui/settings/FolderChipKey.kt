/*
 * Derives a folder chip's key by prefixing the folder id with listfolder_.
 */
package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.data.AppFolder

internal val FolderChipKey: (AppFolder) -> Any = { "listfolder_${it.id}" }
