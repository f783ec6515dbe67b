/*
 * Collects integer emissions and steps back through HomeFolderState's folder navigation stack
 * whenever an emitted value differs from the start value.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeFolder
import kotlinx.coroutines.flow.FlowCollector

internal class LauncherScreenNavCollector(
    private val start: Int,
    private val openHomeFolder: MutableState<HomeFolder?>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != start) {
            val previous = HomeFolderState.navStack.lastOrNull()
            // An empty stack means no parent folder remains, so the open folder is cleared
            // instead.
            if (previous != null) {
                HomeFolderState.navStack = HomeFolderState.navStack.dropLast(1)
                openHomeFolder.value = previous
            } else {
                openHomeFolder.value = null
            }
        }
    }
}
