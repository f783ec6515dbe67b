/*
 * Tests the helpers that mask an app's custom icon into a shape and save the result as files:
 * reusing an up-to-date file, rebuilding when the source is newer, separate files per background
 * colour, and per-app variants with their delete functions. Before each test, a solid 64×64 PNG is
 * written as com.example.mail's custom icon with a fixed modification time. Tests then compare
 * modification times to tell whether an output file was rewritten.
 */
package com.calvovio.launcher314.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.getCustomIconsDir
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShapedIconsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the directory is looked up again on each use.
     */
    private val customIcon get() = File(getCustomIconsDir(context), "com.example.mail.png")

    @Before fun customIcon() {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
            setPixels(IntArray(64 * 64) { 0xFFC04020.toInt() }, 0, 64, 0, 0, 64, 64)
        }
        customIcon.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The source's time, 1_000_000, is set older than the 2_000_000 later stamped on outputs.
        customIcon.setLastModified(1_000_000L)
    }

    @Test fun shapedIconIsGeneratedOnceThenReusedAndClearingRemovesIt() {
        val path = getOrGenerateGlobalShapedIcon(context, "com.example.mail", "circle")
        assertNotNull(path)
        val file = File(path!!)
        assertNotNull(BitmapFactory.decodeFile(path))
        // Stamping the output at 2_000_000 makes any rewrite show up. The next call returns the
        // same path and leaves the time alone, so the file was reused.
        file.setLastModified(2_000_000L)

        assertEquals(path, getOrGenerateGlobalShapedIcon(context, "com.example.mail", "circle"))
        assertEquals(2_000_000L, file.lastModified())

        clearGlobalShapedIcons(context)
        assertFalse(file.exists())
    }

    @Test fun aNewerCustomIconIsShapedAgainAndNoShapeGivesNoFile() {
        val file = File(getOrGenerateGlobalShapedIcon(context, "com.example.mail", "squircle")!!)
        file.setLastModified(2_000_000L)
        // The source is now newer than the output (3_000_000 > 2_000_000), so the next call
        // rebuilds the file and its time changes.
        customIcon.setLastModified(3_000_000L)
        getOrGenerateGlobalShapedIcon(context, "com.example.mail", "squircle")
        assertNotEquals(2_000_000L, file.lastModified())

        // The shape "none" gives null, and so does an app with no custom icon file.
        assertNull(getOrGenerateGlobalShapedIcon(context, "com.example.mail", "none"))
        assertNull(getOrGenerateGlobalShapedIcon(context, "com.example.absent", "circle"))
    }

    @Test fun backgroundColourIconsAreKeptPerColourAndClearedOnTheirOwn() {
        // Each background colour gets its own file. The last argument can be left out, as the next
        // call does.
        val red = getOrGenerateBgColorShapedIcon(context, "com.example.mail", "circle", 0xFFFF0000.toInt(), 50)!!
        val blue = getOrGenerateBgColorShapedIcon(context, "com.example.mail", "circle", 0xFF0000FF.toInt())!!
        assertNotEquals(red, blue)
        // A null colour returns the same path as the plain shaped icon.
        val plain = getOrGenerateBgColorShapedIcon(context, "com.example.mail", "circle", null)
        assertEquals(getOrGenerateGlobalShapedIcon(context, "com.example.mail", "circle"), plain)

        // Clearing the colour variants leaves the plain shaped icon in place.
        context.clearBgColorShapedIcons()
        assertFalse(File(red).exists())
        assertTrue(File(plain!!).exists())
    }

    @Test fun perAppVariantsAreWrittenAndDeleted() {
        val shaped = File(generateShapedIcon(context, "com.example.mail", "teardrop")!!)
        val tinted = File(generateBgTintedIcon(context, "com.example.mail", 0xFF00FF00.toInt(), 0.5f)!!)
        val both = File(generateShapedBgTintedIcon(context, "com.example.mail", "rounded", 0xFF00FF00.toInt(), 1f)!!)
        assertTrue(shaped.exists() && tinted.exists() && both.exists())
        deleteShapedIcon(context, "com.example.mail")
        deleteBgTintedIcon(context, "com.example.mail")
        deleteShapedBgTintedIcon(context, "com.example.mail")
        assertFalse(shaped.exists() || tinted.exists() || both.exists())
    }
}
