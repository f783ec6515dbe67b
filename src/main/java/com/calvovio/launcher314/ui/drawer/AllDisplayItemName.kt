/*
 * Maps a drawer item to its lowercased name: folders and apps by their name, and any other value
 * to an empty string.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

private object AllDisplayItemName : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.String> {
    override fun invoke(item: Any): kotlin.String {
        return when {
            item is AppFolder -> item.name.lowercase()
            item is AppInfo -> item.name.lowercase()
            else -> ""
        }
    }
}
