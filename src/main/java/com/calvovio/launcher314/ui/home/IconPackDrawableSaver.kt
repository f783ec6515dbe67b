/*
 * Saves an icon pack drawable as a PNG file in the custom icons directory under a name built from
 * the folder id. The file's absolute path is published to the shared Compose state only when the
 * save succeeds.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.helpers.IconPackManager
import java.io.File

class IconPackDrawableSaver(
    private val context: Context,
    private val folderId: String,
    private val customIconPath: MutableState<String?>,
) : (String, String) -> Boolean {

    override fun invoke(packPkg: String, drawableName: String): Boolean {
        val iconsDir = getCustomIconsDir(context)
        val file = File(iconsDir, "folder_$folderId.png")
        val saved = IconPackManager.saveIconPackDrawableToFile(
            context, packPkg, drawableName, file
        )
        // On failure the state keeps its earlier path, and the caller learns of the failure only
        // from the returned false.
        if (saved) {
            customIconPath.value = file.absolutePath
        }
        return saved
    }
}
