package com.calvovio.launcher314.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.tapInView
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.data.getWallpaperMode
import com.calvovio.launcher314.ui.settings.WallpaperEditorScreen
import com.calvovio.launcher314.ui.settings.WallpaperPersonalizationCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.graphics.Rect
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperEditorTest.SetWallpapers::class])
class WallpaperEditorTest {
    /** Keeps the wallpapers set, by flag: Robolectric's own WallpaperManager shadow names an API 36 class that SDK 35 lacks. */
    @Implements(WallpaperManager::class)
    class SetWallpapers {
        @Implementation
        fun setBitmap(bitmap: Bitmap, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
            if (which and WallpaperManager.FLAG_SYSTEM != 0) set[WallpaperManager.FLAG_SYSTEM] = bitmap.copy(bitmap.config!!, false)
            if (which and WallpaperManager.FLAG_LOCK != 0) set[WallpaperManager.FLAG_LOCK] = bitmap.copy(bitmap.config!!, false)
            return 1
        }

        companion object { val set = HashMap<Int, Bitmap>() }
    }

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After fun clear() {
        SetWallpapers.set.clear()
        WallpaperPreviewBus.activePreview = null
        WallpaperPreviewBus.pendingResumeEdit = null
    }

    /** 200x100: left half red, right half blue. */
    private fun source(): Bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until 200) for (y in 0 until 100) setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
    }

    /** Frames until [done], letting IO work finish between them. */
    private fun SceneDriver.until(done: () -> Boolean) {
        repeat(300) { if (done()) return; Thread.sleep(10); frame() }
        error("timed out")
    }

    private fun card(): SceneDriver {
        activity.setContent { WallpaperPersonalizationCard() }
        return SceneDriver(activity.composeScene!!).also { it.frames(5) }
    }

    private fun SceneDriver.answerPicker(button: String, uri: Uri?) {
        clickText(button)
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(
            started.intent, if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, uri?.let { Intent().setData(it) },
        )
        frames(5)
    }

    private fun editor(src: Bitmap?, onApplied: () -> Unit = {}): SceneDriver {
        activity.setContent { WallpaperEditorScreen(sourceBitmap = src, onDismiss = {}, onApplied = onApplied) }
        return SceneDriver(activity.composeScene!!).also { it.frames(10) }
    }

    private fun systemWallpaper(): Bitmap? = SetWallpapers.set[WallpaperManager.FLAG_SYSTEM]

    @Config(qualifiers = "w400dp-h1600dp") // the settings screen in one view
    @Test fun undoAfterRotateAndBrightnessOnAPickedImageGivesTheRotatedStateBack() {
        // From the start: settings, the Wallpaper section, then the card's picker answers with an image file.
        WallpaperPreviewBus.pendingResumeEdit = DeviceWallpaperEdit(rotationDegrees = 180) // left by an earlier preview
        val (main, d) = startMainActivity(asHome = false)
        d.tapInView("Wallpaper")
        d.tapInView("Edit device wallpaper")
        val file = File(main.cacheDir, "picked.png").apply { outputStream().use { source().compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val started = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        d.until { d.findText("Effects") != null }
        d.click(d.byDescription("Rotate right"))
        d.clickText("Effects")
        d.frames(20)
        val zero = d.byText("0").boundsInRoot
        val thumb = Offset(zero.center.x, zero.top - 20f)
        d.drag(thumb, thumb + Offset(zero.width * 4, 0f))
        d.frames(10)
        d.click(d.byDescription("Undo"))
        d.clickText("Preview")
        assertEquals(DeviceWallpaperEdit(rotationDegrees = 90), WallpaperPreviewBus.activePreview?.edit)
    }

    @Test fun undoStepsBackOverEachToolAndRedoReturns() {
        val d = editor(source())
        d.click(d.byDescription("Rotate right"))
        d.click(d.byDescription("Flip horizontal"))
        d.click(d.byDescription("Undo"))
        d.click(d.byDescription("Undo"))
        d.click(d.byDescription("Redo"))
        d.clickText("Preview")
        assertEquals(DeviceWallpaperEdit(rotationDegrees = 90), WallpaperPreviewBus.activePreview?.edit)
    }

    @Test fun filterTapIsStoredAndSavedCropFoldsIntoTheEdit() {
        val d = editor(source())
        val box = d.byDescription("Wallpaper preview").boundsInRoot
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

    @Test fun applySetsAWallpaperFollowingTheRotation() {
        var applied = false
        val d = editor(source()) { applied = true }
        d.click(d.byDescription("Rotate right"))
        d.clickText("Save")
        d.clickText("Home screen")
        d.clickText("Apply")
        d.until { applied }
        val wp = systemWallpaper()!!
        assertTrue("portrait after a quarter turn: ${wp.width}x${wp.height}", wp.height > wp.width)
        assertEquals(Color.RED, wp.getPixel(wp.width / 2, wp.height / 8))
        assertEquals(Color.BLUE, wp.getPixel(wp.width / 2, wp.height * 7 / 8))
    }

    @Test fun cancelledPickLeavesTheWallpaperModeUnchanged() {
        val d = card()
        val before = activity.getWallpaperMode()
        d.answerPicker("Custom image", null)
        d.answerPicker("Edit device wallpaper", null)
        assertEquals(before, activity.getWallpaperMode())
        assertNull(d.findText("Effects"))
    }

    @Test fun withNoSourceImageTheSaveDialogClosesWithoutApplying() {
        var applied = false
        val d = editor(null) { applied = true }
        d.clickText("Save")
        d.clickText("Apply")
        d.frames(20)
        assertNull(d.findText("Set wallpaper"))
        assertFalse(applied)
        assertNull(systemWallpaper())
    }
}
