/*
 * Imports picked images into the app's files folder and renders the wallpaper editor's settings
 * onto a bitmap, which can then be set as the system wallpaper. importImage copies into a temp
 * file, checks that it decodes as an image, moves it into place and then bumps the wallpaper cache
 * version. renderEditedBitmap crops and downscales first. It then flips and quarter-turns a
 * row-major ARGB IntArray, draws any free rotation, scale or offset on a canvas, and runs the
 * colour matrix, tone curve, blur, sharpen and vignette passes in that fixed order. The private
 * pixel helpers all take that array with its width and height and clamp each channel through
 * channel().
 */
package com.calvovio.launcher314.helpers

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import com.calvovio.launcher314.data.bumpWallpaperCacheVersion
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Wallpaper files and edits: the image the launcher draws itself ("custom" mode), the source image
 * edited into the device wallpaper, the edit render, and setting the system wallpaper.
 */
object WallpaperHelper {
    private const val TAG = "WallpaperHelper"
    internal const val CUSTOM_WALLPAPER_FILE = "custom_wallpaper"
    private const val DEVICE_SOURCE_FILE = "device_wallpaper_source"

    /** Copies the picked image to files/custom_wallpaper; returns its path, or null when it is no readable image. */
    fun importCustomWallpaper(context: Context, uri: Uri): String? = importImage(context, uri, CUSTOM_WALLPAPER_FILE)

    /** Copies the picked image to files/device_wallpaper_source, the editor's source; path or null. */
    fun importDeviceWallpaperSource(context: Context, uri: Uri): String? = importImage(context, uri, DEVICE_SOURCE_FILE)

    private fun importImage(context: Context, uri: Uri, name: String): String? {
        val target = File(context.filesDir, name)
        // The copy goes to a temp file first, so a failed or non-image download never replaces the
        // existing target.
        val tmp = File(context.filesDir, "$name.tmp")
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                tmp.outputStream().use { input.copyTo(it) }
            } ?: return null
            // Decoding only the bounds reads the image header without allocating pixels; a width
            // or height of 0 or less means the file is not a decodable image.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(tmp.absolutePath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                tmp.delete()
                return null
            }
            // renameTo can fail depending on the filesystem; copying and then deleting the temp
            // file gives the same end state.
            if (!tmp.renameTo(target)) {
                tmp.copyTo(target, overwrite = true)
                tmp.delete()
            }
            // The version is bumped only after the new file is in place, so anything keyed on it
            // reloads the new image.
            context.bumpWallpaperCacheVersion()
            target.absolutePath
        } catch (e: Exception) {
            Log.w(TAG, "Could not import $uri", e)
            // On any failure the temp file is removed and null is returned.
            tmp.delete()
            null
        }
    }

    /**
     * Renders [source] with the editor's values: crop (fractions of the source), flip, rotation, then
     * scale and offset (display pixels) about the centre, the colour adjustments and [filter] preset,
     * highlights and shadows, blur, sharpness and vignette (each -100..100, 0 = unchanged; blur
     * 0..100 as up to 25dp). The result has the cropped, rotated proportions, reduced to what covers a
     * [canvasW] x [canvasH] screen when it is larger.
     */
    fun renderEditedBitmap(
        context: Context,
        source: Bitmap,
        canvasW: Int,
        canvasH: Int,
        scale: Float,
        offsetX: Float,
        offsetY: Float,
        rotationDegrees: Int,
        flipH: Boolean,
        flipV: Boolean,
        cropLeft: Float,
        cropTop: Float,
        cropRight: Float,
        cropBottom: Float,
        brightness: Int,
        contrast: Int,
        saturation: Int,
        blur: Int,
        vignette: Int,
        filter: String,
        exposure: Int,
        highlights: Int,
        shadows: Int,
        tint: Int,
        temperature: Int,
        sharpness: Int
    ): Bitmap {
        // Crop fractions become pixels. For example, cropLeft 0.1 and cropRight 0.9 on a 1000 px
        // wide source give left 100 and right 900, so 800 px.
        val left = (cropLeft.coerceIn(0f, 1f) * source.width).toInt()
        val top = (cropTop.coerceIn(0f, 1f) * source.height).toInt()
        val right = (cropRight.coerceIn(0f, 1f) * source.width).toInt()
        val bottom = (cropBottom.coerceIn(0f, 1f) * source.height).toInt()
        // A crop is applied only when the box is non-empty and smaller than the source; an
        // inverted, empty or full box keeps the whole source.
        var image = if (right - left > 0 && bottom - top > 0 && (right - left < source.width || bottom - top < source.height)) {
            Bitmap.createBitmap(source, left, top, right - left, bottom - top)
        } else source

        // Normalises any angle to 0..359, so -90 becomes 270, which is three quarter turns.
        val degrees = ((rotationDegrees % 360) + 360) % 360
        val quarterTurns = degrees / 90
        val rotatedW = if (quarterTurns % 2 == 1) image.height else image.width
        val rotatedH = if (quarterTurns % 2 == 1) image.width else image.height
        // fit is the larger ratio, so the image still covers the canvas after shrinking. For
        // example, a 1080x2400 canvas with a 3000x4000 rotated image gives max(0.36, 0.6) = 0.6,
        // which is 1800x2400.
        val fit = max(canvasW.toFloat() / rotatedW, canvasH.toFloat() / rotatedH)
        // The image is only ever reduced, never enlarged.
        if (fit < 1f) {
            image = Bitmap.createScaledBitmap(
                image, max(1, (image.width * fit).roundToInt()), max(1, (image.height * fit).roundToInt()), true
            )
        }

        var w = image.width
        var h = image.height
        var pixels = IntArray(w * h).also { image.getPixels(it, 0, w, 0, 0, w, h) }
        if (flipH || flipV) pixels = flip(pixels, w, h, flipH, flipV)
        // Each quarter turn swaps w and h through the also-swap idiom, so the array keeps being
        // read with the correct width.
        repeat(quarterTurns) {
            pixels = rotateClockwise(pixels, w, h)
            w = h.also { h = w }
        }
        // Only the remainder below 90 degrees is left for the canvas; 135 degrees, for example, is
        // one array turn plus 45 degrees here.
        val freeDegrees = (degrees % 90).toFloat()
        // The canvas pass is skipped when there is no free angle, scale or offset to draw.
        if (freeDegrees != 0f || scale != 1f || offsetX != 0f || offsetY != 0f) {
            val turned = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
            val framed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            Canvas(framed).apply {
                // Black fills the corners that the rotated or shrunk image no longer covers.
                drawColor(Color.BLACK)
                // Offsets are in display pixels, so they are scaled to image pixels. For example,
                // offsetX 54 on a 1080 px canvas with w 1800 moves the image 90 px.
                translate(w / 2f + offsetX * w / canvasW.coerceAtLeast(1), h / 2f + offsetY * h / canvasH.coerceAtLeast(1))
                rotate(freeDegrees)
                scale(scale, scale)
                // Drawing at minus half the size centres the bitmap on the translated origin, so
                // rotation and scale pivot about the centre.
                drawBitmap(turned, -w / 2f, -h / 2f, Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG))
            }
            // The frame has the same w and h, so it is read back into the same array.
            framed.getPixels(pixels, 0, w, 0, 0, w, h)
        }

        // This runs every time; applyColorMatrix returns at once for the identity matrix.
        applyColorMatrix(pixels, colorMatrix(brightness, contrast, saturation, exposure, tint, temperature, filter))
        if (highlights != 0 || shadows != 0) applyToneCurve(pixels, highlights, shadows)
        if (blur > 0) {
            // A blur of 100 means 25 dp at canvas scale, converted to image pixels. For example,
            // blur 40 at density 3 with w equal to canvasW gives 0.4 × 25 × 3 = 30 px.
            val radius = (blur / 100f * 25f * context.resources.displayMetrics.density * w / canvasW.coerceAtLeast(1)).roundToInt()
            if (radius > 0) pixels = boxBlur(pixels, w, h, radius)
        }
        // sharpness -100..100 becomes an amount from -1 to 1.
        if (sharpness != 0) pixels = sharpen(pixels, w, h, sharpness / 100f)
        if (vignette != 0) applyVignette(pixels, w, h, vignette / 100f)

        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
    }

    /**
     * Sets [bitmap] as the system wallpaper for [target], WallpaperManager's FLAG_SYSTEM (home),
     * FLAG_LOCK or both; false when the system refuses it.
     */
    fun applyAsSystemWallpaper(context: Context, bitmap: Bitmap, target: Int): Boolean = try {
        // setBitmap returns the new wallpaper id, and 0 means it failed. The null crop hint uses
        // the whole bitmap, and true allows it to be backed up.
        WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, target) != 0
    } catch (e: Exception) {
        Log.w(TAG, "Could not set the wallpaper", e)
        false
    }

    /** Saturation first, then gain and offset (brightness, contrast, exposure, tint, temperature), then the preset. */
    private fun colorMatrix(brightness: Int, contrast: Int, saturation: Int, exposure: Int, tint: Int, temperature: Int, filter: String): ColorMatrix {
        // For example, contrast 50 with exposure 0 gives a gain of 1.5 and an offset of brightness
        // × 1.28 - 64, so with brightness 0 mid grey stays at 128 (1.5 × 128 - 64).
        val gain = (1f + contrast / 100f) * (1f + exposure / 100f)
        val offset = brightness * 1.28f + 128f * (1f - (1f + contrast / 100f))
        // The preset is the base matrix and each preConcat is applied before it, so saturation
        // runs first, then gain and offset, then the preset.
        return ColorMatrix(filterMatrix(filter.removePrefix("filter_"))).apply {
            // Temperature moves red up and blue down by temperature/400 (±0.25 at 100); tint
            // raises or lowers green only.
            preConcat(scaleMatrix(gain + temperature / 400f, gain + tint / 400f, gain - temperature / 400f, offset))
            preConcat(ColorMatrix().apply { setSaturation(1f + saturation / 100f) })
        }
    }

    /**
     * These are 4x5 row-major ColorMatrix arrays; an unknown or empty name gives the identity
     * matrix.
     */
    private fun filterMatrix(name: String): FloatArray = when (name) {
        "mono" -> ColorMatrix().apply { setSaturation(0f) }.array
        "sepia" -> floatArrayOf(
            0.393f, 0.769f, 0.189f, 0f, 0f,
            0.349f, 0.686f, 0.168f, 0f, 0f,
            0.272f, 0.534f, 0.131f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f)
        "vivid" -> ColorMatrix().apply { setSaturation(1.6f) }.array
        "warm" -> scaleMatrix(1.1f, 1.0f, 0.85f, 0f).array
        "cool" -> scaleMatrix(0.85f, 1.0f, 1.1f, 0f).array
        "faded" -> ColorMatrix().apply { setSaturation(0.6f); preConcat(scaleMatrix(0.85f, 0.85f, 0.85f, 30f)) }.array
        "vintage" -> ColorMatrix().apply { setSaturation(0.7f); preConcat(scaleMatrix(1.05f, 0.95f, 0.8f, 15f)) }.array
        "polaroid" -> floatArrayOf(
            1.438f, -0.062f, -0.062f, 0f, 0f,
            -0.122f, 1.378f, -0.122f, 0f, 0f,
            -0.016f, -0.016f, 1.483f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f)
        "kodachrome" -> floatArrayOf(
            1.1285f, -0.3967f, -0.0399f, 0f, 63.7f,
            -0.1640f, 1.0835f, -0.0550f, 0f, 24.7f,
            -0.1679f, -0.5603f, 1.6015f, 0f, 35.1f,
            0f, 0f, 0f, 1f, 0f)
        "teal_orange" -> scaleMatrix(1.15f, 0.95f, 0.9f, 0f).apply { preConcat(ColorMatrix().apply { setSaturation(1.2f) }) }.array
        "night" -> scaleMatrix(0.6f, 0.7f, 0.9f, -10f).array
        else -> ColorMatrix().array
    }

    /**
     * This scales each colour channel separately, adds the same offset to each, and leaves alpha
     * unchanged.
     */
    private fun scaleMatrix(r: Float, g: Float, b: Float, add: Float) = ColorMatrix(floatArrayOf(
        r, 0f, 0f, 0f, add,
        0f, g, 0f, 0f, add,
        0f, 0f, b, 0f, add,
        0f, 0f, 0f, 1f, 0f))

    private fun applyColorMatrix(pixels: IntArray, matrix: ColorMatrix) {
        val m = matrix.array
        // An identity matrix would leave every pixel as it is, so the loop is skipped.
        if (m.contentEquals(ColorMatrix().array)) return
        for (i in pixels.indices) {
            val c = pixels[i]
            val a = Color.alpha(c).toFloat()
            val r = Color.red(c).toFloat()
            val g = Color.green(c).toFloat()
            val b = Color.blue(c).toFloat()
            // ColorMatrix rows are R, G, B, A, but argb takes alpha first, so the alpha row
            // (m[15]..m[19]) comes first here.
            pixels[i] = Color.argb(
                channel(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                channel(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                channel(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                channel(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14])
            )
        }
    }

    /** Lifts or lowers the light tones by [highlights] and the dark ones by [shadows], up to 64 levels. */
    private fun applyToneCurve(pixels: IntArray, highlights: Int, shadows: Int) {
        // This is a 256-entry lookup table. Highlights weigh by x² and shadows by (1-x)², so
        // highlights 100 lifts a mid value of 128 by about 0.64 × 100 × 0.25 = 16 and white by 64
        // (then clamped).
        val curve = IntArray(256) { v ->
            val x = v / 255f
            channel(v + 0.64f * (highlights * x * x + shadows * (1 - x) * (1 - x)))
        }
        for (i in pixels.indices) {
            val c = pixels[i]
            // Alpha passes through; each colour channel is mapped through the same curve.
            pixels[i] = Color.argb(Color.alpha(c), curve[Color.red(c)], curve[Color.green(c)], curve[Color.blue(c)])
        }
    }

    /** Three box-blur passes each way, close to a Gaussian of [radius]. */
    private fun boxBlur(pixels: IntArray, w: Int, h: Int, radius: Int): IntArray {
        var out = pixels
        // Each blurLine returns a new array, so the caller's pixels are never changed by the blur.
        repeat(3) {
            out = blurLine(out, w, h, radius, horizontal = true)
            out = blurLine(out, w, h, radius, horizontal = false)
        }
        return out
    }

    private fun blurLine(src: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean): IntArray {
        val out = IntArray(src.size)
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        val window = 2 * radius + 1
        val sums = IntArray(4)
        for (line in 0 until lines) {
            // Indices outside the line are clamped to its ends, so edge pixels are repeated
            // instead of blurring in black.
            fun at(i: Int): Int {
                val p = i.coerceIn(0, length - 1)
                return if (horizontal) line * w + p else p * w + line
            }
            sums.fill(0)
            // The first window is centred on position 0 and holds radius + 1 copies of the first
            // pixel.
            for (i in -radius..radius) add(sums, src[at(i)], 1)
            for (i in 0 until length) {
                // This writes the window mean, truncated by integer division, then slides the
                // window by adding the next pixel and removing the one that leaves.
                out[at(i)] = Color.argb(sums[0] / window, sums[1] / window, sums[2] / window, sums[3] / window)
                add(sums, src[at(i + radius + 1)], 1)
                add(sums, src[at(i - radius)], -1)
            }
        }
        return out
    }

    private fun add(sums: IntArray, c: Int, sign: Int) {
        // sums holds alpha, red, green and blue in that order, which matches the argb call in
        // blurLine.
        sums[0] += sign * Color.alpha(c)
        sums[1] += sign * Color.red(c)
        sums[2] += sign * Color.green(c)
        sums[3] += sign * Color.blue(c)
    }

    /** Unsharp mask: pushes each pixel away from its neighbourhood by [amount] (negative softens). */
    private fun sharpen(pixels: IntArray, w: Int, h: Int, amount: Float): IntArray {
        // Radius 1 with the three passes of boxBlur gives a neighbourhood wider than 3x3.
        val soft = boxBlur(pixels, w, h, 1)
        return IntArray(pixels.size) { i ->
            val c = pixels[i]
            val s = soft[i]
            // For example, a channel of 200 with a soft value of 150 at amount 0.5 becomes 225; a
            // negative amount moves it towards 150.
            Color.argb(
                Color.alpha(c),
                channel(Color.red(c) + amount * (Color.red(c) - Color.red(s))),
                channel(Color.green(c) + amount * (Color.green(c) - Color.green(s))),
                channel(Color.blue(c) + amount * (Color.blue(c) - Color.blue(s)))
            )
        }
    }

    /** Darkens (positive [strength]) or lightens (negative) towards the corners. */
    private fun applyVignette(pixels: IntArray, w: Int, h: Int, strength: Float) {
        val cx = w / 2f
        val cy = h / 2f
        // The distance from the centre to a corner, so d runs from 0 at the centre to 1 at a
        // corner.
        val maxDistance = sqrt(cx * cx + cy * cy)
        for (y in 0 until h) for (x in 0 until w) {
            val d = sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDistance
            // Pixels within 40% of the way to a corner stay unchanged; t then rises to 1 at the
            // corners and is smoothed by the 3 - 2t step below.
            val t = ((d - 0.4f) / 0.6f).coerceIn(0f, 1f)
            val k = t * t * (3 - 2 * t) * kotlin.math.abs(strength)
            // Positive strength pulls colours towards black, negative towards white; alpha is
            // kept.
            val target = if (strength > 0) 0f else 255f
            val i = y * w + x
            val c = pixels[i]
            pixels[i] = Color.argb(
                Color.alpha(c),
                channel(Color.red(c) + (target - Color.red(c)) * k),
                channel(Color.green(c) + (target - Color.green(c)) * k),
                channel(Color.blue(c) + (target - Color.blue(c)) * k)
            )
        }
    }

    private fun flip(pixels: IntArray, w: Int, h: Int, horizontal: Boolean, vertical: Boolean) = IntArray(pixels.size) { i ->
        val x = i % w
        val y = i / w
        // Each output pixel reads its mirror position in the source row-major array.
        pixels[(if (vertical) h - 1 - y else y) * w + (if (horizontal) w - 1 - x else x)]
    }

    /** A quarter turn clockwise: the w x h image becomes h x w. */
    private fun rotateClockwise(pixels: IntArray, w: Int, h: Int) = IntArray(pixels.size) { i ->
        val x = i % h
        // The output is h pixels wide; output (x, y) takes source row h-1-x, column y.
        val y = i / h
        pixels[(h - 1 - x) * w + y]
    }

    /**
     * Rounds to the nearest level and clamps to 0..255, so channel overflow from any pass
     * saturates instead of wrapping.
     */
    private fun channel(v: Float) = v.roundToInt().coerceIn(0, 255)
}
