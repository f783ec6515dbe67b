/*
 * Writes a bitmap as a JPEG at quality 85 to a fixed file in app-private storage, replacing any
 * earlier file.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

private suspend fun saveHomeScreenPreview(context: Context, bitmap: Bitmap): Boolean {
    val file = File(context.filesDir, "home_screen_preview.jpg")
    // The result of compress is returned from inside use, which still closes the stream.
    FileOutputStream(file).use { out ->
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
    }
}
