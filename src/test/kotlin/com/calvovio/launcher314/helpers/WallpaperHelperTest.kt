/*
 * Tests WallpaperHelper's bitmap editing and wallpaper setting under Robolectric. render calls
 * renderEditedBitmap with a 1080×1920 target and fixed values for every argument the tests don't
 * vary. Each test then changes one of rotation, horizontal flip, left crop, brightness, a named
 * filter or vignette, and checks the output's size or single pixels. A custom shadow replaces
 * WallpaperManager.setBitmap and records the bitmap under each flag it receives. The import test
 * checks the copied bytes and the cache-version counter.
 */
package com.calvovio.launcher314.helpers

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.getWallpaperCacheVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperHelperTest.SetWallpapers::class])
class WallpaperHelperTest {
    /** Keeps the wallpapers set, by flag: Robolectric's own WallpaperManager shadow names an API 36 class that SDK 35 lacks. */
    @Implements(WallpaperManager::class)
    class SetWallpapers {
        @Implementation
        fun setBitmap(bitmap: Bitmap, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
            // Each flag bit is tested on its own, so a call with both flags fills both entries
            // with the same bitmap.
            if (which and WallpaperManager.FLAG_SYSTEM != 0) set[WallpaperManager.FLAG_SYSTEM] = bitmap
            if (which and WallpaperManager.FLAG_LOCK != 0) set[WallpaperManager.FLAG_LOCK] = bitmap
            // Returns a nonzero id, as a successful set does.
            return 1
        }

        /**
         * Static, so it outlives shadow instances. A test clears it before relying on its
         * contents.
         */
        companion object { val set = HashMap<Int, Bitmap>() }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Pixel index i maps to x = i % w and y = i / w. With w = 4, index 5 gives (1, 1).
     */
    private fun bitmap(w: Int, h: Int, colors: (Int, Int) -> Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
        setPixels(IntArray(w * h) { colors(it % w, it / w) }, 0, w, 0, 0, w, h)
    }

    /**
     * The defaults leave the whole source in place: no rotation, no flip, a crop of 0..1, and no
     * brightness, filter or vignette.
     */
    private fun render(
        source: Bitmap, rotation: Int = 0, flipH: Boolean = false, cropLeft: Float = 0f, cropRight: Float = 1f,
        brightness: Int = 0, filter: String = "none", vignette: Int = 0
    ) = WallpaperHelper.renderEditedBitmap(
        context, source, 1080, 1920, 1f, 0f, 0f, rotation, flipH, false, cropLeft, 0f, cropRight, 1f,
        brightness, 0, 0, 0, vignette, filter, 0, 0, 0, 0, 0, 0
    )

    /**
     * Reads one ARGB pixel through getPixels into a one-element array.
     */
    private fun Bitmap.pixel(x: Int, y: Int) = IntArray(1).also { getPixels(it, 0, 1, x, y, 1, 1) }[0]

    @Test fun rotationAndBrightnessGiveTheRotatedSizeAndBrighterPixels() {
        val source = bitmap(40, 20) { _, _ -> Color.rgb(100, 100, 100) }
        val out = render(source, rotation = 90, brightness = 50)
        // A quarter turn swaps the sides, so 40×20 becomes 20×40.
        assertEquals(20, out.width)
        assertEquals(40, out.height)
        // (10, 20) is the centre of the 20×40 output.
        val c = out.pixel(10, 20)
        assertTrue(Color.red(c) > 100 && Color.green(c) > 100 && Color.blue(c) > 100)
    }

    @Test fun cropFlipAndQuarterTurnsKeepTheirOrder() {
        val left = Color.RED
        val right = Color.BLUE
        // A 4×1 strip: the left two pixels red, the right two blue.
        val source = bitmap(4, 1) { x, _ -> if (x < 2) left else right }
        // Any horizontal flip of the one-pixel-wide rotated result would change nothing. The top
        // pixel turning blue therefore shows that the flip acts on the source before the turn.
        assertEquals(right, render(source, rotation = 90, flipH = true).pixel(0, 0))
        assertEquals(left, render(source, rotation = 90).pixel(0, 0))
        // A turn the other way puts the strip's left end at the bottom, y = 3.
        assertEquals(left, render(source, rotation = -90).pixel(0, 3))
        // cropLeft 0.5 keeps x from 2 to 4, so width 2, all blue.
        val cropped = render(source, cropLeft = 0.5f)
        assertEquals(2, cropped.width)
        assertEquals(right, cropped.pixel(0, 0))
    }

    @Test fun namedFilterAndVignetteChangeThePixels() {
        val source = bitmap(9, 9) { _, _ -> Color.rgb(200, 40, 40) }
        val mono = render(source, filter = "filter_mono").pixel(4, 4)
        // The mono filter makes red equal green on the solid source.
        assertEquals(Color.red(mono), Color.green(mono))
        val vignetted = render(source, vignette = 100)
        // A vignette of 100 leaves the corner darker than the centre.
        assertTrue(Color.red(vignetted.pixel(0, 0)) < Color.red(vignetted.pixel(4, 4)))
    }

    @Test fun applyAsSystemWallpaperSetsTheChosenTargets() {
        val image = bitmap(8, 8) { _, _ -> Color.GREEN }
        SetWallpapers.set.clear()
        assertTrue(WallpaperHelper.applyAsSystemWallpaper(context, image, WallpaperManager.FLAG_LOCK))
        // A lock-only call fills only the lock entry.
        assertEquals(mapOf(WallpaperManager.FLAG_LOCK to image), SetWallpapers.set)
        assertTrue(WallpaperHelper.applyAsSystemWallpaper(context, image, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK))
        // With both flags the system entry holds the very same bitmap instance.
        assertSame(image, SetWallpapers.set[WallpaperManager.FLAG_SYSTEM])
    }

    @Test fun importCopiesAnImageAndRefusesOtherFiles() {
        val picked = File(context.cacheDir, "picked.png")
        picked.outputStream().use { bitmap(6, 4) { _, _ -> Color.BLUE }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val before = context.getWallpaperCacheVersion()
        val path = WallpaperHelper.importCustomWallpaper(context, Uri.fromFile(picked))
        // The import lands at filesDir/custom_wallpaper as a byte-for-byte copy and raises the
        // cache version by exactly one.
        assertEquals(File(context.filesDir, "custom_wallpaper").absolutePath, path)
        assertTrue(File(path!!).readBytes().contentEquals(picked.readBytes()))
        assertEquals(before + 1, context.getWallpaperCacheVersion())

        // A URI to a file that does not exist gives null.
        assertNull(WallpaperHelper.importDeviceWallpaperSource(context, Uri.fromFile(File(context.cacheDir, "gone.png"))))
    }
}
