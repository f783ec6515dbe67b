/*
 * Turns pointer input into drawer swipes. This class bundles the drawer's shared state: the
 * swipeUpY animation, the drawer, closing, folder and dragging flags, dragShift and the UI
 * callbacks. Its extension function loops over gestures and passes that same state into
 * awaitDrawerSwipe for each one, so drags write to the same swipeUpY offset that the blur effect
 * and the other drawer handlers use.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal class LauncherWithDrawerSwipeGesture(
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val drawerRangePx: Float,
    private val swipeDownEnabled: Boolean,
    private val context: Context,
    private val actionThreshold: Float,
    private val coroutineScope: CoroutineScope,
    private val showAppDrawer: MutableState<Boolean>,
    private val drawerClosing: MutableState<Boolean>,
    private val isFolderOpen: MutableState<Boolean>,
    private val dragShift: MutableFloatState,
    private val isDrawerDragging: MutableState<Boolean>,
    private val gestureUiCallbacks: LauncherWithDrawerGestureUiCallbacks
) {
    /**
     * awaitEachGesture starts the next pass only after all pointers from the current gesture are
     * lifted. Because this is an extension on PointerInputScope, it must be called from a pointer
     * input block.
     */
    suspend fun PointerInputScope.invoke() = awaitEachGesture { awaitDrawerSwipe(
        swipeUpY = swipeUpY,
        drawerRangePx = drawerRangePx,
        swipeDownEnabled = swipeDownEnabled,
        context = context,
        actionThreshold = actionThreshold,
        coroutineScope = coroutineScope,
        showAppDrawer = showAppDrawer,
        drawerClosing = drawerClosing,
        isFolderOpen = isFolderOpen,
        dragShift = dragShift,
        isDrawerDragging = isDrawerDragging,
        gestureUiCallbacks = gestureUiCallbacks
    ) }
}
