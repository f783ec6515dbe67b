package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

/**
 * Singleton that accepts an AppFolder and ignores it; private, so this file alone uses it.
 */
private object NoOpFolderAction : Function1<AppFolder, Unit> {
    override fun invoke(it: AppFolder) {
    }
}
