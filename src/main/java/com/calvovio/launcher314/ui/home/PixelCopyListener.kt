/*
 * Bridges PixelCopy's completion callback to a suspended coroutine, resuming it with true only
 * when the result is SUCCESS.
 */
package com.calvovio.launcher314.ui.home

import android.view.PixelCopy
import kotlinx.coroutines.CancellableContinuation

private class PixelCopyListener(
    private val cont: CancellableContinuation<Boolean>
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // This check skips a continuation that is already cancelled or resumed.
        if (cont.isActive) {
            cont.resume(copyResult == PixelCopy.SUCCESS) { }
        }
    }
}
