/*
 * Accepts only personal-profile apps whose package name is not in the hidden set; apps from any
 * other profile always fail.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.ProfileType

fun hiddenAppsFilter(hiddenApps: Set<String>): (AppInfo) -> Boolean = {
    it.profileType == ProfileType.PERSONAL && !hiddenApps.contains(it.packageName)
}
