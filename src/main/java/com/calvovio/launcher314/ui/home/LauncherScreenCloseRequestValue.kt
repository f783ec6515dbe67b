/*
 * Supplier returning the current close-request integer from HomeFolderState each time it runs.
 */
package com.calvovio.launcher314.ui.home

internal object LauncherScreenCloseRequestValue : () -> Int {
    override fun invoke(): Int = HomeFolderState.closeRequest.intValue
}
