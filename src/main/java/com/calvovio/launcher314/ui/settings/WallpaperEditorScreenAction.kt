/*
 * A private top-level singleton, so only code in this file can reference it.
 */
package com.calvovio.launcher314.ui.settings

/** No-op callback. */
private object WallpaperEditorScreenAction : () -> Unit {
    override fun invoke() {}
}
