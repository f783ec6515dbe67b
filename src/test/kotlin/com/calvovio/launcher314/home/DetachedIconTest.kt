/*
 * Robolectric tests for three home-screen features: an app icon detached from the grid, a
 * wallpaper preview shown over the home, and a custom wallpaper chosen from the home menu. Each
 * test calls start() to launch the main activity as the home launcher and drive it through a
 * SceneDriver with taps, drags and frame steps. The tests then check both what is drawn and what
 * was stored. Calling start() a second time reloads the home from saved data, and activity,
 * context and density then follow the newer activity. The preview bus and the SetWallpapers shadow
 * are static, so clear() resets them after each test.
 */
package com.calvovio.launcher314.home

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.SetWallpapers
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.data.getWallpaperMode
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.saveHomeScreenData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Freely placed icons, the wallpaper preview and the custom wallpaper on a LauncherScreen hosted with a stored home. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SetWallpapers::class])
class DetachedIconTest {
    /**
     * Replaced on every start(), so it must not be read before the first start().
     */
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    /**
     * A getter rather than a stored value, so after a reload it points at the new activity and not
     * the finished one.
     */
    private val context: Context get() = activity
    private val density get() = activity.resources.displayMetrics.density

    /**
     * Runs after each test so that a preview left on the bus, or a wallpaper recorded by flag,
     * cannot reach the next test.
     */
    @After fun clear() {
        SetWallpapers.set.clear()
        WallpaperPreviewBus.activePreview = null
    }

    private fun start() {
        startMainActivity(asHome = true).let { (main, driver) -> activity = main; d = driver } // as the home launcher
        // Ten frames let the home compose from the stored data before anything is looked up by
        // text.
        d.frames(10)
    }

    /** Centre of the 52dp icon above the label [name]. */
    private fun iconCenter(name: String): Offset = d.byText(name).boundsInRoot.let { Offset(it.center.x, it.top - 26 * density) }

    @Test fun detachedIconMovedAndResizedInEditModeKeepsItsPlaceAfterReload() {
        // The app and its home entry are written through a separate plain activity used only as a
        // context, because start() reads them when the home first loads.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().let { a ->
            installApp(a, "com.a", "Alpha")
            saveHomeScreenData(a, HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))))
        }
        start()
        // The app's customize dialog detaches it from the grid.
        d.longPress(d.byText("Alpha").boundsInRoot.center); d.frames(3)
        d.clickText("Customize app"); d.frames(5)
        // The tap lands 24dp to the right of the label's end, on the same row, to switch detaching
        // on.
        d.byText("Detach from grid").boundsInRoot.let { d.tap(Offset(it.right + 24 * density, it.center.y)) }
        d.frames(2); d.clickText("Apply")
        // Up to 300 frames are stepped, and stepping stops once the stored customization reports
        // the icon as detached, since the save can land some frames after Apply.
        repeat(300) { if (loadAppCustomizations(context).customizations["com.a"]?.detachedFromGrid != true) d.frame() }
        d.frames(10)
        // This grid position is the origin that the saved detachedX is measured from, as the
        // reload check below shows.
        val before = iconCenter("Alpha")
        // A long press opens the menu; moving on drags the icon and enters edit mode.
        d.drag(before, before + Offset(20 * density, 100 * density), steps = 12, holdMs = 700)
        d.frames(3)
        // In edit mode the icon moves at once.
        val mid = iconCenter("Alpha")
        // Together the two drags move the icon about 60dp right and 160dp down, so the bounds of
        // 30dp and 100dp leave room for touch slop.
        d.drag(mid, mid + Offset(40 * density, 60 * density), steps = 12)
        d.frames(3)
        val moved = loadAppCustomizations(context).customizations.getValue("com.a")
        assertTrue("x ${moved.detachedX}", moved.detachedX!! > 30 * density)
        assertTrue("y ${moved.detachedY}", moved.detachedY!! > 100 * density)

        // The bottom-right handle of the frame scales the icon up.
        val label = d.byText("Alpha").boundsInRoot
        // The handle is reached 32dp right of the label centre and 6dp below its bottom, then
        // dragged 30dp out on both axes.
        val corner = Offset(label.center.x + 32 * density, label.bottom + 6 * density)
        d.drag(corner, corner + Offset(30 * density, 30 * density), steps = 10)
        d.frames(3)
        val resized = loadAppCustomizations(context).customizations.getValue("com.a")
        assertTrue("scaleX ${resized.detachedScaleX}", resized.detachedScaleX!! > 1.1f)
        assertTrue("scaleY ${resized.detachedScaleY}", resized.detachedScaleY!! > 1.1f)

        // Restarting reads the stored customization into a fresh activity; the label bounds taken
        // before still describe the old screen.
        start()
        // After a reload the label stands at the saved place, at the saved scale.
        val reloaded = d.byText("Alpha").boundsInRoot
        // x is checked to within 2dp: the icon's first grid centre plus the saved offset.
        assertEquals(before.x + resized.detachedX!!, reloaded.center.x, 2 * density)
        // Since both scales were above 1.1, the label must come out more than 5% wider than before
        // the resize.
        assertTrue(reloaded.width > label.width * 1.05f)

        // Applying its customization again keeps the icon's size.
        d.longPress(reloaded.center); d.frames(3)
        d.clickText("Customize app"); d.frames(5)
        d.clickText("Apply")
        // Frames are stepped until the Apply button is gone, meaning the dialog has closed and
        // saved.
        repeat(300) { if (d.findText("Apply") != null) d.frame() }
        // An exact match: reapplying must carry the stored scale through unchanged.
        assertEquals(resized.detachedScaleX, loadAppCustomizations(context).customizations.getValue("com.a").detachedScaleX)
    }

    @Test fun wallpaperPreviewShowsOnHomeApplySetsItAndDiscardClearsIt() {
        // A 40x80 solid red bitmap, so any sampled pixel of the preview is red.
        val red = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        // Set before start(), so the home shows the preview from its first frame.
        WallpaperPreviewBus.activePreview = WallpaperPreviewBus.PreviewEntry(red, DeviceWallpaperEdit())
        start()
        // One frame is rendered and sampled at the middle column, one third down, where the red
        // preview should fill the screen; 0xFFFF0000 is opaque red in ARGB.
        val shown = org.jetbrains.skia.Bitmap.makeFromImage(d.frame())
        assertEquals(0xFFFF0000.toInt(), shown.getColor(shown.width / 2, shown.height / 3))
        d.clickText("Apply"); d.frames(3)
        d.clickText("Set wallpaper")
        // Applying clears the bus, so frames are stepped until it is empty.
        repeat(300) { if (WallpaperPreviewBus.activePreview != null) d.frame() }
        assertNull(WallpaperPreviewBus.activePreview)
        // The SetWallpapers shadow records the bitmap set for the system flag.
        assertNotNull(SetWallpapers.set[WallpaperManager.FLAG_SYSTEM])
        d.frames(3)
        assertNull(d.findText("Apply"))

        // A quarter turn clockwise shows the red top half on the right, as Apply renders it.
        val redOverBlue = red.copy(Bitmap.Config.ARGB_8888, true).apply { for (y in 40 until 80) for (x in 0 until 40) setPixel(x, y, android.graphics.Color.BLUE) }
        // Posted while the home is already running, so the preview must appear without a restart.
        WallpaperPreviewBus.activePreview = WallpaperPreviewBus.PreviewEntry(redOverBlue, DeviceWallpaperEdit(rotationDegrees = 90))
        d.frames(3)
        val turned = org.jetbrains.skia.Bitmap.makeFromImage(d.frame())
        // One quarter and three quarters across at mid height should read blue on the left and red
        // on the right.
        assertEquals(listOf(0xFF0000FF, 0xFFFF0000).map { it.toInt() }, listOf(1, 3).map { turned.getColor(turned.width * it / 4, turned.height / 2) })
        d.clickText("Discard"); d.frames(3)
        assertNull(WallpaperPreviewBus.activePreview)
        assertNull(d.findText("Discard"))
    }

    @Test fun customWallpaperPickedFromTheHomeMenuIsSavedAndDrawnBehindTheHome() {
        start()
        // A long press on the empty cell at column 1, row 1 opens the home menu.
        d.longPress(d.homeCellCenter(1, 1)); d.frames(3)
        d.clickText("Wallpaper"); d.frames(3)
        d.clickText("Custom Picker"); d.frames(3)
        val picked = File(activity.cacheDir, "picked.png")
        // A red PNG in the cache directory becomes the picked image.
        picked.outputStream().use { Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The intent the activity last started for a result is answered with RESULT_OK and the
        // file's URI, as a picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Frames are stepped until the wallpaper mode reads custom, which marks the end of the
        // copy.
        repeat(300) { if (context.getWallpaperMode() != "custom") d.frame() }
        assertTrue(File(context.filesDir, "custom_wallpaper").exists())
        d.frames(3)
        val shown = org.jetbrains.skia.Bitmap.makeFromImage(d.frame())
        // The same one-third sample as the preview test proves the saved image is drawn behind the
        // home.
        assertEquals(0xFFFF0000.toInt(), shown.getColor(shown.width / 2, shown.height / 3))
    }
}
