package com.calvovio.launcher314.home2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.home.AppCustomizeDialog
import com.calvovio.launcher314.ui.home.HomeFolderPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Drives the folder popup and the app customize dialog with a stored home made here. */
@RunWith(RobolectricTestRunner::class)
class HomeFolderPopupTest {
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    private val context: Context get() = activity
    private val apps = listOf(HomeAppInfo("Alpha", "com.a", ""), HomeAppInfo("Beta", "com.b", ""), HomeAppInfo("Gamma", "com.c", ""))
    private val folder = HomeFolder(id = "f1", name = "Tools", position = 0, page = 0, appPackageNames = listOf("com.a", "com.b", "com.c"))
    private val customizing = mutableStateOf<HomeAppInfo?>(null)

    private fun start() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        apps.forEach { a ->
            val info = ApplicationInfo().apply { packageName = a.packageName; nonLocalizedLabel = a.name }
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = a.packageName; applicationInfo = info })
        }
        saveHomeScreenData(activity, HomeScreenData(folders = listOf(folder)))
        val data = loadHomeScreenData(activity)
        val homeApps = mutableStateOf<List<HomeScreenApp>>(data.apps)
        val dockApps = mutableStateOf<List<DockApp>>(data.dockApps)
        val homeFolders = mutableStateOf(data.folders)
        val dockFolders = mutableStateOf<List<DockFolder>>(data.dockFolders)
        val custs = mutableStateOf(loadAppCustomizations(activity))
        val open = mutableStateOf<HomeFolder?>(data.folders.first())
        activity.setContent {
            Box {
                open.value?.let { HomeFolderPopup(it, apps, homeApps, dockApps, homeFolders, dockFolders, custs, open) }
                customizing.value?.let { AppCustomizeDialog(it, custs, onDismiss = { customizing.value = null }) }
            }
        }
        d = SceneDriver(activity.composeScene!!)
        d.frames(10)
    }

    private fun center(text: String) = d.byText(text).boundsInRoot.center

    @Test
    fun dragging_an_app_to_another_cell_reorders_and_saves_the_folder() {
        start()
        val from = center("Alpha")
        val gamma = d.byText("Gamma").boundsInRoot
        val cellW = center("Gamma").x - center("Beta").x
        // Beside Gamma's icon (not on it, which would make a sub-folder), held there past the 250 ms dwell.
        val to = Offset(gamma.center.x + cellW * 0.4f, gamma.center.y)
        d.press(from); d.frame(); d.advance(700)
        for (i in 1..10) d.moveTo(from + (to - from) * (i / 10f))
        repeat(30) { d.moveTo(to + Offset((it % 2).toFloat(), 0f)) }
        d.release(to)
        d.advance(800)
        assertEquals(listOf("com.b", "com.c", "com.a"), loadHomeScreenData(context).folders.single().appPackageNames)
    }

    @Test
    fun dropping_an_app_on_an_app_makes_a_sub_folder() {
        start()
        val from = center("Alpha")
        val to = from + Offset(center("Beta").x - from.x, 0f)
        d.press(from); d.frame(); d.advance(700)
        for (i in 1..10) d.moveTo(from + (to - from) * (i / 10f))
        repeat(30) { d.moveTo(to + Offset((it % 2).toFloat(), 0f)) }
        d.release(to)
        d.advance(800)
        val folders = loadHomeScreenData(context).folders
        val sub = folders.single { it.id != "f1" }
        assertEquals(listOf("com.b", "com.a"), sub.appPackageNames)
        assertEquals(listOf("", "folder:${sub.id}", "com.c"), folders.single { it.id == "f1" }.appPackageNames)
    }

    @Test
    fun resizing_the_folder_saves_its_size_and_grid() {
        start()
        d.click(d.byDescription("Folder menu")); d.frames(3)
        d.clickText("Resize folder"); d.frames(30)
        val menu = d.byDescription("Folder menu").boundsInRoot
        val density = activity.resources.displayMetrics.density
        val rightEdge = Offset(menu.right + 12 * density, menu.bottom + 60 * density)
        d.drag(rightEdge, rightEdge + Offset(200 * density, 0f))
        d.frames(3)
        d.click(d.byDescription("Folder menu")); d.frames(3)
        d.clickText("Resize folder"); d.frames(30)
        val c = loadAppCustomizations(context).customizations["f1"]
        assertNotNull(c)
        assertTrue("width ${c!!.folderWidthDp}", c.folderWidthDp!! > 3 * 76 + 24 + 150)
        assertEquals(5, c.folderGridColumns)
        assertNotNull(c.folderHeightDp)
        assertEquals(1, c.folderGridRows)
    }

    @Test
    fun customizing_label_and_shape_shows_the_label_and_writes_the_shaped_icon_then_reset_removes_it() {
        start()
        val customIcon = File(getCustomIconsDir(context), "com.b.png").apply { parentFile?.mkdirs() }
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        customIcon.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        customizing.value = apps[1]
        d.frames(3)
        val field = d.nodes().first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Bee")); d.frames(2)
        d.clickText("circle"); d.frames(2)
        d.clickText("Apply"); d.frames(5)
        val shaped = File(context.filesDir, "shaped_exp_icons/com.b.png")
        assertTrue(shaped.exists())
        assertNotNull(d.findText("Bee"))
        assertEquals("circle", loadAppCustomizations(context).customizations["com.b"]?.shapeExp)

        customizing.value = apps[1]
        d.frames(3)
        d.clickText("Reset"); d.frames(2)
        assertFalse(customIcon.exists())
        d.clickText("Apply"); d.frames(5)
        assertFalse(shaped.exists())
        assertNull(loadAppCustomizations(context).customizations["com.b"]?.customLabel)
        assertNotNull(d.findText("Beta"))
    }
}
