/*
 * Follows the pointer while an app dragged out of a folder moves over the drawer, and decides
 * whether it is over the drop zone or over a folder icon. Each position is stored in shared state.
 * Entering the zone starts a 600 ms timer that hands the drag to the home screen, and leaving the
 * zone cancels it. After the handover, positions are only forwarded to the home move callback.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FolderEscapeDragHandler(
    private val onDragToHomeMove: (Offset) -> Unit,
    private val drawerDropZoneBoundsState: MutableState<Rect?>,
    private val folderEscapeScope: CoroutineScope,
    private val density: Density,
    private val folderEscapeDragPos: MutableState<Offset>,
    private val escapeTransferredToHome: MutableState<Boolean>,
    private val escapeInDropZone: MutableState<Boolean>,
    private val escapeHoveredFolderId: MutableState<String?>,
    private val escapePendingHomeJob: MutableState<Job?>,
    private val onDragToHome: (Any, Offset) -> Unit,
    private val folderEscapedApp: MutableState<AppInfo?>,
    private val iconSize: Int,
    private val folderPositions: MutableState<Map<String, Offset>>
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        folderEscapeDragPos.value = position
        if (escapeTransferredToHome.value) {
            onDragToHomeMove(position)
        } else {
            val wasInZone = escapeInDropZone.value
            val dropBounds = drawerDropZoneBoundsState.value
            // Null or zero bounds count as outside, so the zone cannot be entered until its layout
            // has reported real bounds.
            escapeInDropZone.value = dropBounds != null && dropBounds != Rect.Zero && dropBounds.contains(position)
            // Only the step from outside to inside starts a timer, so staying in the zone does not
            // restart the 600 ms wait.
            if (escapeInDropZone.value && !wasInZone) {
                escapeHoveredFolderId.value = null
                escapePendingHomeJob.value?.cancel()
                // After hovering in the drop zone for a moment, hand the drag over to the home screen
                escapePendingHomeJob.value = folderEscapeScope.launch {
                    // The handover uses the latest drag position, not the one from zone entry.
                    delay(600)
                    // The check runs again after the delay, because the escaped app may have been
                    // cleared while the timer was waiting.
                    if (escapeInDropZone.value && folderEscapedApp.value != null) {
                        val app = folderEscapedApp.value!!
                        onDragToHome(app, folderEscapeDragPos.value)
                        escapeTransferredToHome.value = true
                    }
                }
            } else if (!escapeInDropZone.value && wasInZone) {
                escapePendingHomeJob.value?.cancel()
                escapePendingHomeJob.value = null
            }

            // While inside the zone, the hovered folder stays null, since it was cleared on entry.
            if (!escapeInDropZone.value) {
                val iconSizePx = with(density) { iconSize.dp.toPx() }
                // The hit box is a square hitRadius wide around each folder center. For example, a
                // 48 dp icon at density 2 gives 96 px, so hitRadius is 144 px and the box reaches
                // 72 px each way.
                val hitRadius = iconSizePx * 1.5f
                // When boxes overlap, the map's iteration order decides which folder wins.
                val hit = folderPositions.value.entries.firstOrNull { (_, center) ->
                    position.x in (center.x - hitRadius / 2)..(center.x + hitRadius / 2) &&
                    position.y in (center.y - hitRadius / 2)..(center.y + hitRadius / 2)
                }
                escapeHoveredFolderId.value = hit?.key
            }
        }
    }
}
