/*
 * Prepares the dialog window that hosts the wallpaper editor. It first records the window's bar
 * colors, its bar contrast enforcement and its light-bar appearance. It then makes the window
 * edge-to-edge, full-size, transparent and undimmed. The recorded values go into a
 * WallpaperEditorDisposeResult, which writes them back when the effect leaves composition.
 */
package com.calvovio.launcher314.ui.settings

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

internal class WallpaperEditorDisposableEffect(
    private val localView: View,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Only a view placed in a Compose Dialog has a DialogWindowProvider parent. Otherwise
        // dialog is null, and every step below, along with the later restore, does nothing.
        val dialog = (localView.parent as? DialogWindowProvider)?.window
        // Previous values are read before any change, so dispose can put back the originals.
        val prevStatus = dialog?.statusBarColor
        val prevNav = dialog?.navigationBarColor
        val controller = dialog?.let { WindowCompat.getInsetsController(it, localView) }
        val prevLightStatus = controller?.isAppearanceLightStatusBars
        val prevLightNav = controller?.isAppearanceLightNavigationBars
        // Contrast enforcement exists from API 29 (Q) onward; below that, null is kept and dispose
        // skips it.
        val prevStatusContrast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) dialog?.isStatusBarContrastEnforced else null
        val prevNavContrast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) dialog?.isNavigationBarContrastEnforced else null
        dialog?.let { w ->
            WindowCompat.setDecorFitsSystemWindows(w, false)
            // MATCH_PARENT in both directions replaces the dialog's default size, so the editor
            // fills the screen.
            w.setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
            )
            w.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setDimAmount(0f)
        }
        dialog?.statusBarColor = android.graphics.Color.TRANSPARENT
        dialog?.navigationBarColor = android.graphics.Color.TRANSPARENT

        // False selects light-colored bar icons.
        controller?.isAppearanceLightStatusBars = false
        controller?.isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dialog?.isStatusBarContrastEnforced = false
            dialog?.isNavigationBarContrastEnforced = false
        }
        return WallpaperEditorDisposeResult(dialog, prevStatus, prevNav, prevStatusContrast, prevNavContrast, controller, prevLightStatus, prevLightNav)
    }
}
