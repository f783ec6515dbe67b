/*
 * Text-change callback that passes each new string unchanged, together with the shared
 * folderSearchQuery state, to setFolderSearchQuery.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class FolderSearchQueryChange internal constructor(
    private val folderSearchQuery: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setFolderSearchQuery(folderSearchQuery, it)
    }
}
