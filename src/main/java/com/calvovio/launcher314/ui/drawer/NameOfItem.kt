/*
 * Maps drawer items to lowercase names for comparison, giving an empty string for items that are
 * neither folders nor apps.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal object NameOfItem : (Any?) -> String {
    override fun invoke(item: Any?): String = when (item) {
        is AppFolder -> item.name.lowercase()
        is AppInfo   -> item.name.lowercase()
        else         -> ""
    }
}
