package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

/** Counts the non-empty package names of a folder. */
internal object FolderAppCount : (AppFolder) -> Int {
    /**
     * Blank entries are skipped, so an all-blank list counts 0.
     */
    override fun invoke(f: AppFolder): Int = f.appPackageNames.count { it.isNotEmpty() }
}
