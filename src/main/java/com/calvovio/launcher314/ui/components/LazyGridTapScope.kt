package com.calvovio.launcher314.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer input block that handles presses on the grid scrollbar. */
internal class LazyGridTapScope(
    private val isThumbSelected: MutableState<Boolean>,
) : suspend (PointerInputScope) -> Unit {
    /** Installs the tap gesture detector with a press handler. */
    override suspend fun invoke(scope: PointerInputScope) { scope.detectTapGestures(onPress = LazyGridPressHandler(isThumbSelected)) }
}
