package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppInfo

/**
 * Handles what happens when a drawer drag ends: plays the drop animation,
 * creates a folder if the app was dropped onto another app, then resets the drag state.
 */
internal class DrawerDragEndAction(
    private val app: AppInfo,
    private val targetApp: AppInfo?,
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val drawerDropAnim: Animatable<Float, AnimationVector1D>,
    private val drawerDraggedItem: MutableState<Any?>,
    private val drawerDragOffset: MutableState<Offset>,
    private val drawerDragCurrentOffset: MutableState<Offset>,
    private val drawerIsDropAnimating: MutableState<Boolean>,
    private val folderDropAnimating: MutableState<Boolean>,
    private val hoveredFolderKey: MutableState<String?>
) {
    /**
     * The animation restarts from 0 and suspends for the full 400 ms. The folder is created and
     * the drag state cleared only afterwards, so anything reading that state during the drop still
     * sees the drag.
     */
    suspend operator fun invoke() {
        // Animate then create folder
        drawerDropAnim.snapTo(0f)
        drawerDropAnim.animateTo(1f, animationSpec = tween(400, easing = FastOutSlowInEasing))
        // A folder is made only when the drop landed on another app. It holds exactly the two
        // apps, with the dragged one first.
        if (targetApp != null) {
            onCreateFolderWithApps(listOf(app, targetApp))
        }
        // Clean up
        drawerDraggedItem.value = null
        // Both offsets go back to zero so the next drag starts fresh.
        drawerDragOffset.value = Offset.Zero
        drawerDragCurrentOffset.value = Offset.Zero
        drawerIsDropAnimating.value = false
        folderDropAnimating.value = false
        hoveredFolderKey.value = null
    }
}
