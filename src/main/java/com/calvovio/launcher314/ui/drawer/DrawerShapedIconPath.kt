/*
 * Resolves a file path to a shaped icon for one drawer app. It uses a background-colored variant
 * when a color is given and the global-shape variant otherwise, and returns null if generation
 * throws.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.helpers.getOrGenerateBgColorShapedIcon
import com.calvovio.launcher314.helpers.getOrGenerateGlobalShapedIcon

suspend fun drawerShapedIconPath(
    iconBgColor: Int?,
    drawerItemContext: Context,
    app: AppInfo,
    globalIconShapeName: String,
): String?
 {
                                                                var bgColorShapedPath: String? = null
                                                                // Any exception from either helper is swallowed, so
                                                                // the variable keeps its initial null and callers
                                                                // get null instead of a crash.
                                                                try {
                                                                    // A null iconBgColor selects the global-shape
                                                                    // helper, and both helpers get the same package and
                                                                    // shape name.
                                                                    if (iconBgColor != null) {
                                                                        bgColorShapedPath = getOrGenerateBgColorShapedIcon(
                                                                            drawerItemContext, app.packageName, globalIconShapeName, iconBgColor
                                                                        )
                                                                    } else {
                                                                        bgColorShapedPath = getOrGenerateGlobalShapedIcon(
                                                                            drawerItemContext, app.packageName, globalIconShapeName
                                                                        )
                                                                    }
                                                                } catch (_: Exception) {}
    return bgColorShapedPath
}
