/*
 * Restores the dialog window state that WallpaperEditorDisposableEffect captured, once that effect
 * is disposed. Each field is written back only when it is non-null. Values that were never
 * captured are left as they are: this covers a missing dialog, a missing controller, or contrast
 * flags below API 29.
 */
package com.calvovio.launcher314.ui.settings

import android.os.Build
import android.view.Window

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

class WallpaperEditorDisposeResult(
    private val dialogWindow: Window?,
    private val prevStatus: Int?,
    private val prevNav: Int?,
    private val prevStatusContrast: Boolean?,
    private val prevNavContrast: Boolean?,
    private val controller: WindowInsetsControllerCompat?,
    private val prevLightStatus: Boolean?,
    private val prevLightNav: Boolean?,
) : DisposableEffectResult {
    override fun dispose() {
        dialogWindow?.let { w ->
            prevStatus?.let { w.statusBarColor = it }
            prevNav?.let { w.navigationBarColor = it }
            // The version check is still required, because the contrast setters do not exist below
            // Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                prevStatusContrast?.let { w.isStatusBarContrastEnforced = it }
                prevNavContrast?.let { w.isNavigationBarContrastEnforced = it }
            }
        }
        controller?.let { c ->
            prevLightStatus?.let { c.isAppearanceLightStatusBars = it }
            prevLightNav?.let { c.isAppearanceLightNavigationBars = it }
        }
    }
}
