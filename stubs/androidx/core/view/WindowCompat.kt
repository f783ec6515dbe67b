// Stand-in (stubs/) for androidx.core.view, which no registry serves for this build (it is on Google's
// repository only): the members the code calls, over the platform's Window and View APIs.
package androidx.core.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.Window
import android.view.WindowInsetsController

object WindowCompat {
    fun getInsetsController(window: Window, view: View): WindowInsetsControllerCompat = WindowInsetsControllerCompat(window, view)

    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)
}

class WindowInsetsControllerCompat(private val window: Window, @Suppress("unused") private val view: View) {
    private fun flag(mask: Int) = window.insetsController?.let { it.systemBarsAppearance and mask != 0 } ?: false
    private fun set(mask: Int, on: Boolean) {
        window.insetsController?.setSystemBarsAppearance(if (on) mask else 0, mask)
    }

    var isAppearanceLightStatusBars: Boolean
        get() = flag(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        set(value) = set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, value)

    var isAppearanceLightNavigationBars: Boolean
        get() = flag(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        set(value) = set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, value)
}

/** Draws the laid-out view into a new bitmap of its size. */
fun View.drawToBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
    check(isLaidOut) { "View needs to be laid out before calling drawToBitmap()" }
    return Bitmap.createBitmap(width, height, config).also { draw(Canvas(it)) }
}
