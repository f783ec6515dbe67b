/*
 * Marks the folder in cellItem as the one being customized by writing it into shared state,
 * replacing any earlier value.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class LocalCustomizingFolderAction(
    private val cellItem: Any,
    private val localCustomizingFolder: MutableState<AppFolder?>,
) : () -> Unit {
    override fun invoke() {
        localCustomizingFolder.value = cellItem as AppFolder
    }
}
