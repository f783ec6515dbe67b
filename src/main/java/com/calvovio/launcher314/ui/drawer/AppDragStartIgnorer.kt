package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.geometry.Offset

import com.calvovio.launcher314.data.AppInfo

/** No-op `(AppInfo, Offset) -> Unit` for call sites that need a drag-start callback without effect. */
internal object AppDragStartIgnorer : (AppInfo, Offset) -> Unit {
    /**
     * Both the app and the drag-start offset are dropped; nothing happens.
     */
    override fun invoke(info: AppInfo, offset: Offset) {}
}
