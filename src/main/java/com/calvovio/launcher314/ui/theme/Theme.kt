/*
 * Builds the app's Material 3 color scheme by starting from a fixed dark or light palette and,
 * when the wallpaper-accent setting is on, replacing its primary color with one taken from the
 * wallpaper. On API 31+ the accent comes from the dynamic color scheme, and on API 27–30 it comes
 * from WallpaperManager's primary color. It reads ThemeAccentSignal's counter so that bumping the
 * counter recomposes the theme and re-reads the setting and colors. After composing, a side effect
 * recolors the system bars to match dark or light mode.
 */
package com.calvovio.launcher314.ui.theme

import android.app.Activity
import android.app.WallpaperManager
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.calvovio.launcher314.data.getWallpaperAccentEnabled

/**
 * Dark base palette; only primary and onPrimary are ever swapped out when a wallpaper accent is
 * available.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color(0xFF9E9E9E),
    onPrimary = Color.Black,
    secondary = Color(0xFF757575),
    onSecondary = Color.White,
    tertiary = Color(0xFF616161),
    onTertiary = Color.White,
    background = Color(0xFF121212),
    onBackground = Color(0xFFE0E0E0),
    surface = Color(0xFF1E1E1E),
    onSurface = Color(0xFFE0E0E0),
    surfaceVariant = Color(0xFF2A2A2A),
)

/**
 * Light counterpart of the dark palette, chosen whenever darkTheme is false.
 */
private val LightColorScheme = lightColorScheme(
    primary = Color(0xFFE0E0E0),
    onPrimary = Color.Black,
    secondary = Color(0xFF9E9E9E),
    onSecondary = Color.White,
    tertiary = Color(0xFF616161),
    onTertiary = Color.White,
    background = Color(0xFFF5F5F5),
    onBackground = Color(0xFF212121),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF212121),
    surfaceVariant = Color(0xFFFFFFFF),
)

@Composable
fun Launcher314Theme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Recompose the whole theme when the accent signal changes (see
    // com.calvovio.launcher314.ui.theme.ThemeAccentSignal).
    @Suppress("UNUSED_VARIABLE")
    val _accentTick = ThemeAccentSignal.state.intValue
    val context = LocalContext.current
    // Read once per composition rather than observed, so a change to this setting appears only
    // after something recomposes the theme, such as a ThemeAccentSignal bump.
    val wallpaperAccentEnabled = getWallpaperAccentEnabled(context)
    // A null result means no accent, and the base palette's primary is kept unchanged.
    val wallpaperAccent: Color? = if (wallpaperAccentEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Read Material You (Monet) dynamic accent
        val dyn = if (darkTheme) dynamicDarkColorScheme(context)
                  else dynamicLightColorScheme(context)
        dyn.primary
    } else if (wallpaperAccentEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        // Older releases: fall back to the system wallpaper's primary color
        try {
            // getWallpaperColors can return null, and any exception also yields null, so either
            // failure falls back to the base scheme.
            val primaryColor = WallpaperManager.getInstance(context)
                .getWallpaperColors(WallpaperManager.FLAG_SYSTEM)?.primaryColor
            if (primaryColor != null) {
                // For example, in dark mode an accent with luminance 0.1 is moved 45% of the way
                // toward white. Light mode, and the API 31+ dynamic branch, skip this lift.
                val accent = Color(primaryColor.toArgb())
                // Lift very dark accents so they stay visible on the dark background
                if (darkTheme && accent.luminance() < 0.2f) lerp(accent, Color.White, 0.45f) else accent
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }

    val baseScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    // Worked example: an accent with luminance 0.6 gets black text and one with luminance 0.3 gets
    // white text.
    val colorScheme = if (wallpaperAccent != null) {
        baseScheme.copy(
            primary = wallpaperAccent,
            // Text on a colored accent: use dark on bright (high-luminance)
            // accents, light on dark ones — so it always stays legible.
            onPrimary = if (wallpaperAccent.luminance() > 0.5f) Color.Black else Color.White,
        )
    } else {
        baseScheme
    }

    val view = LocalView.current
    // Previews run in edit mode without a hosting Activity, so the window code is skipped there.
    if (!view.isInEditMode) {
        // Runs after every successful composition, so the bar colors follow darkTheme changes.
        SideEffect {
            // The cast requires the view's context to be an Activity.
            val window = (view.context as Activity).window
            // Only override system bars when the navigation bar isn't transparent.
            if (window.navigationBarColor != android.graphics.Color.TRANSPARENT) {
                // Reached only when the navigation bar is not transparent; otherwise the bar
                // colors and icon appearance flags are left as they are.
                window.statusBarColor = if (darkTheme) Color(0xFF121212).toArgb() else Color.White.toArgb()
                window.navigationBarColor = if (darkTheme) Color(0xFF2A2A2A).toArgb() else Color.White.toArgb()
                // Light-appearance bars use dark icons, which keeps them visible on the white bars
                // used in light mode.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
                WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    // Descendants read the chosen scheme through MaterialTheme.colorScheme.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
