package com.calvovio.launcher314.ui.settings

import com.calvovio.launcher314.helpers.IconPackManager

/** Stable key for an iconPack inside the LazyColumn. */
internal object IconPackKey : (IconPackManager.IconPackInfo) -> String {
    /**
     * Package name is the list key, so two packs must never share one.
     */
    override fun invoke(p: IconPackManager.IconPackInfo): String = p.packageName
}
