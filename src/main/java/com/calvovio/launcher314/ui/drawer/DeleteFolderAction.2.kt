/*
 * Wraps deleteFolder as a one-argument callback that passes the folder's id, with the shared
 * folder list and context.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder

internal class FolderDeleteHandler(
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context
) : (AppFolder) -> Unit {
    override fun invoke(folder: AppFolder) {
        deleteFolder(folders, context, folder.id)
    }
}
