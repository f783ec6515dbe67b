// Stand-in (stubs/) for Android material3's dynamic colour schemes, absent from the desktop build:
// the scheme is derived from the system wallpaper's colours (primary, secondary, tertiary).
package androidx.compose.material3

import android.app.WallpaperManager
import android.content.Context
import androidx.compose.ui.graphics.Color

private fun wallpaperColors(context: Context): Triple<Color, Color, Color>? {
    val colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM) ?: return null
    val primary = Color(colors.primaryColor.toArgb())
    val secondary = colors.secondaryColor?.let { Color(it.toArgb()) } ?: primary
    val tertiary = colors.tertiaryColor?.let { Color(it.toArgb()) } ?: secondary
    return Triple(primary, secondary, tertiary)
}

fun dynamicDarkColorScheme(context: Context): ColorScheme =
    wallpaperColors(context)?.let { (p, s, t) -> darkColorScheme(primary = p, secondary = s, tertiary = t) } ?: darkColorScheme()

fun dynamicLightColorScheme(context: Context): ColorScheme =
    wallpaperColors(context)?.let { (p, s, t) -> lightColorScheme(primary = p, secondary = s, tertiary = t) } ?: lightColorScheme()
