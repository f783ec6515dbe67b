package com.calvovio.launcher314.ui.home

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

// Shared preview state for an in-folder drag.
//
// `active`, `hoverIdx`, `createIdx` and `foldingDrop` are Compose state, so readers
// recompose when they change. `fromIdx`/`pendingSince`/`pendingHover`/`draggedPkg`/
// `draggedIconPath`/`cellMap`/`positions` are plain fields.
object FolderReorderPreview {
    var active by mutableStateOf(false)

    // Package of the dragged app, or null.
    var draggedPkg: String? = null

    // Custom-icon path of the dragged app, or null.
    var draggedIconPath: String? = null
    var fromIdx = -1

    // Cell index the drag hovers, or -1 when it hovers none.
    var hoverIdx by mutableStateOf(-1)

    // Index for a new empty cell as drop target; -1 = none.
    var createIdx by mutableStateOf(-1)

    // True while a folder-drag drop highlight is shown.
    var foldingDrop by mutableStateOf(false)

    // Preview layout: cell index to item.
    var cellMap: Map<Int, String> = emptyMap()

    // Cell positions by index.
    var positions = mapOf<Int, Offset>()

    // Debounce for hoverIdx: a new cell has to stay hovered for 250 ms
    // before it is applied.
    var pendingHover = -1
    /**
     * Set from SystemClock.uptimeMillis, which is monotonic, so wall-clock changes cannot skew the
     * dwell.
     */
    private var pendingSince = 0L

    /**
     * A new cell is applied only on a later call made at least 250 ms after it was first reported,
     * so callers must keep calling while the pointer rests.
     */
    fun updateHover(cellIdx: Int?) {
        val target = cellIdx ?: -1
        // Back on the current cell: drop any pending switch so a brief excursion never gets
        // applied.
        if (target == hoverIdx) {
            pendingHover = -1
            return
        }
        if (target == -1) {
            // No cell: clear immediately.
            hoverIdx = -1
            pendingHover = -1
            return
        }
        val now = SystemClock.uptimeMillis()
        if (target != pendingHover) {
            // First sight of this cell: keep the old hover and start the dwell timer.
            pendingHover = target
            pendingSince = now
        } else if (now - pendingSince >= 250) {
            // Dwelt long enough: apply the new hover.
            hoverIdx = target
            pendingHover = -1
        }
    }
}
