package com.calvovio.launcher314.helpers

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import java.io.File

/**
 * Fonts the user imported (OTF or TTF), kept as files in the app's files/fonts folder. A font's id
 * is its file name; "default" stands for the built-in font.
 */
object FontManager {
    private const val FONTS_DIR = "fonts"
    private val FONT_EXTENSIONS = setOf("ttf", "otf")

    data class FontItem(
        val id: String,
        val displayName: String,
        val path: String? = null
    )

    private fun fontsDir(context: Context) = File(context.filesDir, FONTS_DIR)

    fun getImportedFonts(context: Context): List<FontItem> =
        fontsDir(context).listFiles()
            ?.filter { it.isFile && it.extension.lowercase() in FONT_EXTENSIONS }
            ?.sortedBy { it.name.lowercase() }
            ?.map { FontItem(id = it.name, displayName = it.nameWithoutExtension, path = it.absolutePath) }
            ?: emptyList()

    /** Copies a picked OTF/TTF file into the fonts folder; null when it is no such file or cannot be read. */
    fun importFont(context: Context, uri: Uri): FontItem? {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment
            ?: return null
        val fileName = File(name).name
        if (File(fileName).extension.lowercase() !in FONT_EXTENSIONS) return null
        val target = File(fontsDir(context).apply { mkdirs() }, fileName)
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            FontItem(id = target.name, displayName = target.nameWithoutExtension, path = target.absolutePath)
        } catch (e: Exception) {
            target.delete()
            null
        }
    }

    /** The font family of the imported font [id], for labels; null for "default" or a font no longer there. */
    fun fontFamily(context: Context, id: String?): FontFamily? =
        getImportedFonts(context).firstOrNull { it.id == id }?.path?.let { FontFamily(Font(File(it))) }

    fun deleteImportedFont(context: Context, font: FontItem) {
        File(fontsDir(context), font.id).delete()
    }
}
