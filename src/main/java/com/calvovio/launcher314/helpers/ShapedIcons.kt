package com.calvovio.launcher314.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.getCustomIconsDir
import java.io.File
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/*
 * Icon files drawn in an icon shape ("circle", "squircle", "rounded", "teardrop", "square"; "none"
 * keeps the icon as it is), optionally on a background colour. Global variants follow the
 * launcher-wide shape and colour; the per-app ones follow an app's customization.
 */

private const val GLOBAL_SHAPED_DIR = "global_shaped_icons"
private const val BG_COLOR_SHAPED_DIR = "bg_color_shaped_icons"
private const val SHAPED_EXP_DIR = "shaped_exp_icons"
private const val BG_TINTED_DIR = "bg_tinted_icons"
private const val SHAPED_BG_TINTED_DIR = "shaped_bg_tinted_icons"
private const val ICON_SIZE_PX = 192
private const val DEFAULT_SHAPE = "rounded"

/** The Compose shape for a shape name; "none" and unknown names give the rounded square. */
fun getIconShape(name: String): Shape = GenericShape { size, _ ->
    val points = shapeOutline(name, size.width, size.height)
    moveTo(points[0].x, points[0].y)
    for (i in 1 until points.size) lineTo(points[i].x, points[i].y)
    close()
}

/** The app's icon in the launcher-wide [shape], generated once; null for "none" or an unknown app. */
fun getOrGenerateGlobalShapedIcon(context: Context, packageName: String, shape: String): String? {
    if (shape.isEmpty() || shape == "none") return null
    val file = File(iconDir(context, GLOBAL_SHAPED_DIR), "${packageName}_$shape.png")
    return getOrRender(context, packageName, file) { renderIcon(it, shape, null, 1f) }
}

/**
 * The app's icon in [shape] on [bgColor] at [bgIntensity] percent, generated once; without a colour
 * it is the plain shaped icon.
 */
fun getOrGenerateBgColorShapedIcon(context: Context, packageName: String, shape: String, bgColor: Int?, bgIntensity: Int = 100): String? {
    if (bgColor == null) return getOrGenerateGlobalShapedIcon(context, packageName, shape)
    val name = "${packageName}_${shape}_${Integer.toHexString(bgColor)}_$bgIntensity.png"
    val file = File(iconDir(context, BG_COLOR_SHAPED_DIR), name)
    return getOrRender(context, packageName, file) {
        renderIcon(it, shape.takeIf { s -> s != "none" } ?: DEFAULT_SHAPE, bgColor, bgIntensity / 100f)
    }
}

/** Per-app shape: writes shaped_exp_icons/<package>.png and returns its path. */
fun generateShapedIcon(context: Context, packageName: String, shapeExp: String): String? =
    render(context, packageName, File(iconDir(context, SHAPED_EXP_DIR), "$packageName.png")) {
        renderIcon(it, shapeExp, null, 1f)
    }

/** Per-app background tint: writes bg_tinted_icons/<package>.png; [intensity] is 0..1. */
fun generateBgTintedIcon(context: Context, packageName: String, color: Int, intensity: Float): String? =
    render(context, packageName, File(iconDir(context, BG_TINTED_DIR), "$packageName.png")) {
        renderIcon(it, null, color, intensity)
    }

/** Per-app shape and background tint: writes shaped_bg_tinted_icons/<package>.png. */
fun generateShapedBgTintedIcon(context: Context, packageName: String, shapeExp: String, color: Int, intensity: Float): String? =
    render(context, packageName, File(iconDir(context, SHAPED_BG_TINTED_DIR), "$packageName.png")) {
        renderIcon(it, shapeExp, color, intensity)
    }

/** The per-app shaped or background-tinted icon file [c] asks for, when it has been written; else null. */
fun getCustomizedIcon(context: Context, packageName: String, c: AppCustomization?): String? {
    val dir = when {
        c?.tintBackgroundOnly == true && c.tintColor != null -> if (c.shapeExp != null) SHAPED_BG_TINTED_DIR else BG_TINTED_DIR
        c?.shapeExp != null -> SHAPED_EXP_DIR
        else -> return null
    }
    return File(File(context.filesDir, dir), "$packageName.png").takeIf { it.exists() }?.absolutePath
}

fun deleteShapedIcon(context: Context, packageName: String) {
    File(File(context.filesDir, SHAPED_EXP_DIR), "$packageName.png").delete()
}

fun deleteBgTintedIcon(context: Context, packageName: String) {
    File(File(context.filesDir, BG_TINTED_DIR), "$packageName.png").delete()
}

fun deleteShapedBgTintedIcon(context: Context, packageName: String) {
    File(File(context.filesDir, SHAPED_BG_TINTED_DIR), "$packageName.png").delete()
}

/** Drops every launcher-wide shaped icon (after a shape or icon pack change). */
fun clearGlobalShapedIcons(context: Context) {
    File(context.filesDir, GLOBAL_SHAPED_DIR).listFiles()?.forEach { it.delete() }
}

@JvmName("clearGlobalShapedIconsOf")
fun Context.clearGlobalShapedIcons() = clearGlobalShapedIcons(this)

/** Drops every launcher-wide background-colour icon (after a shape, colour or intensity change). */
fun clearBgColorShapedIcons(context: Context) {
    File(context.filesDir, BG_COLOR_SHAPED_DIR).listFiles()?.forEach { it.delete() }
}

@JvmName("clearBgColorShapedIconsOf")
fun Context.clearBgColorShapedIcons() = clearBgColorShapedIcons(this)

private fun iconDir(context: Context, name: String) = File(context.filesDir, name).apply { mkdirs() }

/** Files that stand for the app's icon: its custom icon, then the icon pack's. */
private fun iconFiles(context: Context, packageName: String) = listOf(
    File(getCustomIconsDir(context), "$packageName.png"),
    File(File(context.cacheDir, "icon_pack_cache"), "$packageName.png")
)

/** The icon the launcher shows for the app: its custom icon, else the icon pack's, else its own. */
private fun sourceIcon(context: Context, packageName: String): Drawable? {
    for (file in iconFiles(context, packageName)) {
        if (!file.exists()) continue
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: continue
        return BitmapDrawable(context.resources, bitmap)
    }
    return try {
        context.packageManager.getApplicationIcon(packageName)
    } catch (e: Exception) {
        null
    }
}

/** Reuses [file] unless the icon file it came from changed after it was written. */
private fun getOrRender(context: Context, packageName: String, file: File, draw: (Drawable) -> Bitmap): String? {
    if (file.exists()) {
        val source = iconFiles(context, packageName).firstOrNull { it.exists() }
        if (source == null || source.lastModified() <= file.lastModified()) return file.absolutePath
    }
    return render(context, packageName, file, draw)
}

private fun render(context: Context, packageName: String, file: File, draw: (Drawable) -> Bitmap): String? {
    val icon = sourceIcon(context, packageName) ?: return null
    val bitmap = draw(icon)
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/**
 * Draws [icon] at [ICON_SIZE_PX]: an adaptive icon's layers fill the square (its foreground over
 * [bgColor] at [intensity]); any other icon is drawn whole, or shrunk onto the colour when one is
 * given. The result is cut to [shape] (no shape: the adaptive icon's own mask, else uncut unless a
 * colour is drawn, which takes the rounded square).
 */
private fun renderIcon(icon: Drawable, shape: String?, bgColor: Int?, intensity: Float): Bitmap {
    val size = ICON_SIZE_PX
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val tint = bgColor?.let { color ->
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            alpha = (android.graphics.Color.alpha(color) * intensity.coerceIn(0f, 1f)).toInt()
        }
    }
    var outline: Path? = shape?.let { outlinePath(it, size.toFloat()) }
    if (icon is AdaptiveIconDrawable) {
        val bleed = size / 4
        val bounds = Rect(-bleed, -bleed, size + bleed, size + bleed)
        icon.background?.let { it.bounds = bounds; it.draw(canvas) }
        tint?.let { canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), it) }
        icon.foreground?.let { it.bounds = bounds; it.draw(canvas) }
        if (outline == null) {
            outline = Path(icon.iconMask).apply {
                transform(android.graphics.Matrix().apply { setScale(size / 100f, size / 100f) })
            }
        }
    } else if (tint != null) {
        canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), tint)
        val inset = size / 8
        icon.setBounds(inset, inset, size - inset, size - inset)
        icon.draw(canvas)
        if (outline == null) outline = outlinePath(DEFAULT_SHAPE, size.toFloat())
    } else {
        icon.setBounds(0, 0, size, size)
        icon.draw(canvas)
    }
    outline?.let {
        it.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(it, Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) })
    }
    return bitmap
}

private fun outlinePath(shape: String, size: Float): Path {
    val points = shapeOutline(shape, size, size)
    return Path().apply {
        moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) lineTo(points[i].x, points[i].y)
        close()
    }
}

/** The shape's outline in a [w] x [h] box, as points going round it. */
private fun shapeOutline(shape: String, w: Float, h: Float): List<Offset> = when (shape) {
    "circle" -> superellipse(w, h, 2f)
    "squircle" -> superellipse(w, h, 4f)
    "square" -> roundedRect(w, h, 0f, 0f, 0f, 0f)
    "teardrop" -> roundedRect(w, h, 0.5f, 0.5f, 0.1f, 0.5f)
    else -> roundedRect(w, h, 0.25f, 0.25f, 0.25f, 0.25f)
}

private fun superellipse(w: Float, h: Float, n: Float, steps: Int = 96): List<Offset> = List(steps) { i ->
    val t = 2 * PI * i / steps
    val c = cos(t)
    val s = sin(t)
    Offset(
        (w / 2 * (1 + sign(c) * abs(c).pow(2.0 / n))).toFloat(),
        (h / 2 * (1 + sign(s) * abs(s).pow(2.0 / n))).toFloat()
    )
}

/** Corner radii as fractions of the shorter side: top-left, top-right, bottom-right, bottom-left. */
private fun roundedRect(w: Float, h: Float, tl: Float, tr: Float, br: Float, bl: Float): List<Offset> {
    val side = min(w, h)
    val corners = listOf(
        Triple(Offset(tl * side, tl * side), tl * side, PI),
        Triple(Offset(w - tr * side, tr * side), tr * side, 1.5 * PI),
        Triple(Offset(w - br * side, h - br * side), br * side, 0.0),
        Triple(Offset(bl * side, h - bl * side), bl * side, 0.5 * PI)
    )
    val steps = 16
    return corners.flatMap { (center, radius, start) ->
        List(steps + 1) { i ->
            val a = start + 0.5 * PI * i / steps
            Offset(center.x + radius * cos(a).toFloat(), center.y + radius * sin(a).toFloat())
        }
    }
}
