package com.calvovio.launcher314.data

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * While an app dragged out of an open folder hovers the drawer: the folder it hovers (null for
 * none), the dragged app's icon, and where the drop zone lies on screen.
 */
data class EscapeHoverState(
    val folderId: String?,
    val iconPath: String?,
    val dropZoneBoundsRef: MutableState<Rect?>
)
