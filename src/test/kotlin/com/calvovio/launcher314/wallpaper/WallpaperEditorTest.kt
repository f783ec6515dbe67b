/*
 * Exercises the device wallpaper editor, from settings through an image picker answered by
 * Robolectric, across its rotate, flip, effects, crop and filter tools, undo and redo, preview and
 * apply. Results are read from two global stores: WallpaperPreviewBus holds the previewed edit,
 * and SetWallpapers.set holds applied bitmaps keyed by wallpaper flag. Both outlive a test, so
 * clear resets them after each one. openEditorFromStart answers the picker before waiting for the
 * editor's "Effects" tab as the sign that the editor is open. DecodeSizeLimit lets one test feed a
 * PNG whose header can be read but whose pixels cannot become a bitmap.
 */
package com.calvovio.launcher314.wallpaper

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.MainActivity
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.SetWallpapers
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.tapInView
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.data.getWallpaperMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.graphics.Rect
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SetWallpapers::class], qualifiers = "w400dp-h1600dp") // the settings screen in one view
class WallpaperEditorTest {
    /**
     * Android reads a picture's size from its header alone and gives no bitmap when the whole picture would pass 2 GB;
     * Robolectric's decoder reads the whole picture for either, so such a pick would never reach the editor.
     */
    @Implements(BitmapFactory::class)
    class DecodeSizeLimit {
        companion object {
            /**
             * Reflectively finds Robolectric's own ShadowBitmapFactory method by name and argument
             * count and invokes it statically, so ordinary pictures still decode as usual.
             */
            private fun legacy(name: String, vararg args: Any?) = ShadowBitmapFactory::class.java.declaredMethods
                .first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(null, *args) as Bitmap?

            @JvmStatic @Implementation fun decodeFile(pathName: String, options: BitmapFactory.Options?): Bitmap? {
                // A missing file or one shorter than 24 bytes gives a short buffer, which falls
                // through to the 0x0 case.
                val header = ByteBuffer.wrap(File(pathName).takeIf { it.exists() }?.inputStream()?.use { it.readNBytes(24) } ?: ByteArray(0))
                // In a PNG the first chunk's type sits at offset 12, after the 8-byte signature
                // and a 4-byte length. Width and height follow at offsets 16 and 20.
                val (w, h) = if (header.limit() == 24 && header.getInt(12) == 0x49484452) header.getInt(16) to header.getInt(20) else 0 to 0
                // The check is done in Long, at 4 bytes per pixel. A 200x100 source needs 80,000
                // bytes and decodes normally. 40000x40000 needs 6,400,000,000 bytes, above
                // Int.MAX_VALUE (2,147,483,647), so only the size is reported.
                if (w.toLong() * h * 4 <= Int.MAX_VALUE) return legacy("decodeFile", pathName, options)
                options?.apply { outWidth = w; outHeight = h }
                return null
            }

            /**
             * Streams are handed straight to Robolectric's decoder, with no size check.
             */
            @JvmStatic @Implementation fun decodeStream(stream: InputStream?, outPadding: Rect?, options: BitmapFactory.Options?): Bitmap? =
                legacy("decodeStream", stream, outPadding, options)
        }
    }

    @After fun clear() {
        SetWallpapers.set.clear()
        WallpaperPreviewBus.activePreview = null
        WallpaperPreviewBus.pendingResumeEdit = null
    }

    /** A 200x100 PNG: left half red, right half blue. */
    private fun source(): ByteArray = ByteArrayOutputStream().also { out ->
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            // Red for x from 0 to 99 and blue from 100 to 199, so any quarter turn or flip shows
            // up in the colours.
            for (x in 0 until 200) for (y in 0 until 100) setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        }.compress(Bitmap.CompressFormat.PNG, 100, out)
    }.toByteArray()

    /** A PNG whose header gives 40000x40000 pixels: its size reads, but the whole image is more than a bitmap can hold. */
    private fun tooLargeToDecode(): ByteArray {
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        // Each chunk is written as body length, type, body, then a CRC32 over the type and body.
        fun chunk(type: String, body: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(body) }
            data.writeInt(body.size); data.write(type.toByteArray()); data.write(body); data.writeInt(crc.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        // The header claims 40000x40000, followed by the five remaining header fields.
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(40000); writeInt(40000); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        // The image data is only 64 deflated zero bytes. The header alone is what makes the decode
        // refuse.
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(ByteArray(64)) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /** Frames until [done], letting IO work finish between them. */
    private fun SceneDriver.until(done: () -> Boolean) {
        // Gives up after 300 tries of 10 ms sleep plus one frame. The error lists the texts on
        // screen.
        repeat(300) { if (done()) return; Thread.sleep(10); frame() }
        error("timed out; texts=${texts()}")
    }

    /** Answers the picker the program started last: with [picked] as an image file, or cancelled when null. */
    private fun MainActivity.answerPicker(picked: ByteArray?) {
        // Each pick overwrites cacheDir/picked.png. A null pick answers RESULT_CANCELED with no
        // data intent.
        val uri = picked?.let { Uri.fromFile(File(cacheDir, "picked.png").apply { writeBytes(it) }) }
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(
            started.intent, if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, uri?.let { Intent().setData(it) },
        )
    }

    /** From the start: settings, the Wallpaper section, "Edit device wallpaper", the picker answering with [picked]; waits for the editor when it opens. */
    private fun openEditorFromStart(picked: ByteArray?): Pair<MainActivity, SceneDriver> {
        val (main, d) = startMainActivity(asHome = false)
        d.tapInView("Wallpaper")
        d.tapInView("Edit device wallpaper")
        main.answerPicker(picked)
        // A cancelled pick never opens the editor, so there is nothing to wait for.
        if (picked != null) d.until { d.findText("Effects") != null } else d.frames(5)
        return main to d
    }

    private fun systemWallpaper(): Bitmap? = SetWallpapers.set[WallpaperManager.FLAG_SYSTEM]

    @Test fun undoStepsBackOverEachToolAndRedoReturnsOnAFreshlyPickedImage() {
        // The leftover edit rotates by 180. The expected 90 shows that a freshly picked image
        // starts from no edit.
        WallpaperPreviewBus.pendingResumeEdit = DeviceWallpaperEdit(rotationDegrees = 180) // left by an earlier preview
        val (_, d) = openEditorFromStart(source())
        d.click(d.byDescription("Rotate right"))
        d.click(d.byDescription("Flip horizontal"))
        d.clickText("Effects")
        d.frames(20)
        val zero = d.byText("0").boundsInRoot
        val thumb = Offset(zero.center.x, zero.top - 20f)
        // Drags the effects slider's thumb, found 20 px above its "0" label, right by four label
        // widths.
        d.drag(thumb, thumb + Offset(zero.width * 4, 0f))
        d.frames(10)
        // The steps are [rotate, flip, slider]. Two undos leave [rotate], and redo restores flip,
        // giving rotation 90 with flipH true.
        d.click(d.byDescription("Undo"))
        d.click(d.byDescription("Undo"))
        d.click(d.byDescription("Redo"))
        d.clickText("Preview")
        assertEquals(DeviceWallpaperEdit(rotationDegrees = 90, flipH = true), WallpaperPreviewBus.activePreview?.edit)
    }

    @Test fun filterTapIsStoredAndSavedCropFoldsIntoTheEdit() {
        val (_, d) = openEditorFromStart(source())
        val box = d.byDescription("Wallpaper preview").boundsInRoot
        // Drags from the box's quarter point to its three-quarter point. The saved crop is held as
        // image fractions and compared within 0.03.
        d.drag(Offset(box.left + box.width / 4, box.top + box.height / 4), Offset(box.right - box.width / 4, box.bottom - box.height / 4))
        d.clickText("Save crop")
        d.advance(1500)
        d.clickText("Filters")
        d.frames(20)
        d.click(d.byDescription("Sepia"))
        d.frames(30)
        d.clickText("Preview")
        val edit = WallpaperPreviewBus.activePreview!!.edit
        assertEquals("sepia", edit.filter)
        assertEquals(0.25f, edit.cropLeft, 0.03f)
        assertEquals(0.75f, edit.cropBottom, 0.03f)
    }

    @Test fun applySetsAWallpaperFollowingTheRotationAndClosesTheEditor() {
        val (_, d) = openEditorFromStart(source())
        d.click(d.byDescription("Rotate right"))
        d.clickText("Save")
        d.clickText("Home screen")
        d.clickText("Apply")
        d.until { systemWallpaper() != null && d.findText("Effects") == null }
        val wp = systemWallpaper()!!
        // A quarter turn on 200x100 gives a portrait image. The red left half ends up on top and
        // the blue right half at the bottom, sampled at 1/8 and 7/8 of the height.
        assertTrue("portrait after a quarter turn: ${wp.width}x${wp.height}", wp.height > wp.width)
        assertEquals(Color.RED, wp.getPixel(wp.width / 2, wp.height / 8))
        assertEquals(Color.BLUE, wp.getPixel(wp.width / 2, wp.height * 7 / 8))
    }

    @Test fun cancelledPickLeavesTheWallpaperModeUnchanged() {
        val before = ApplicationProvider.getApplicationContext<Application>().getWallpaperMode()
        val (main, d) = openEditorFromStart(null)
        // The screen stays on the Wallpaper section, so the second picker, opened from "Custom
        // image", is cancelled as well.
        d.clickText("Custom image")
        main.answerPicker(null)
        d.frames(5)
        assertEquals(before, main.getWallpaperMode())
        assertNull(d.findText("Effects"))
    }

    /**
     * The shadow applies to this test only. Its size still reads, so the editor opens, but Apply
     * must close the "Set wallpaper" dialog, keep the editor and set no wallpaper.
     */
    @Config(shadows = [DecodeSizeLimit::class])
    @Test fun withAnImageTooLargeToDecodeTheSaveDialogClosesWithoutApplying() {
        val (_, d) = openEditorFromStart(tooLargeToDecode())
        d.clickText("Save")
        d.clickText("Apply")
        d.frames(20)
        assertNull(d.findText("Set wallpaper"))
        assertTrue(d.findText("Effects") != null)
        assertNull(systemWallpaper())
    }
}
