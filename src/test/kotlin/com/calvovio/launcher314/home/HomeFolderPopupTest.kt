/*
 * Robolectric tests for a home folder's popup, opened by tapping the folder name. dragHeld()
 * performs a long-press drag inside the popup that either reorders apps or drops one app on
 * another to nest them. A separate test resizes the popup through its menu. Each test checks the
 * stored HomeScreenData or app customizations rather than the screen.
 */
package com.calvovio.launcher314.home

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.startMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home launcher started with a stored folder of three apps, its popup opened by a tap. */
@RunWith(RobolectricTestRunner::class)
class HomeFolderPopupTest {
    private lateinit var d: SceneDriver
    /**
     * The application context, used to install apps and write data before any activity exists.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A folder at position 0 on page 0 whose apps are listed in the order Alpha, Beta, Gamma.
     */
    private val folder = HomeFolder(id = "f1", name = "Tools", position = 0, page = 0, appPackageNames = listOf("com.a", "com.b", "com.c"))

    private fun start() {
        // The packages are installed before the folder is saved so that each entry resolves to a
        // labelled app.
        listOf("com.a" to "Alpha", "com.b" to "Beta", "com.c" to "Gamma").forEach { (pkg, label) -> installApp(context, pkg, label) }
        saveHomeScreenData(context, HomeScreenData(folders = listOf(folder)))
        d = startMainActivity(asHome = true).second // as the home launcher
        d.frames(10)
        // Tapping the folder's name opens the popup, and 500 ms lets it finish opening.
        d.clickText("Tools")
        d.advance(500)
    }

    private fun center(text: String) = d.byText(text).boundsInRoot.center

    /** A long-press drag of [text]'s app to [to], held there past the 250 ms dwell. */
    private fun dragHeld(text: String, to: Offset) {
        val from = center(text)
        // Holding 700 ms before moving makes the press a long press that starts the drag.
        d.press(from); d.frame(); d.advance(700)
        // The finger moves in ten equal steps; for example, step 5 lands halfway between from and
        // to.
        for (i in 1..10) d.moveTo(from + (to - from) * (i / 10f))
        // Alternating one-pixel moves keep events arriving at the target while the dwell runs out.
        repeat(30) { d.moveTo(to + Offset((it % 2).toFloat(), 0f)) }
        d.release(to)
        // The 800 ms after release covers the drop and its save.
        d.advance(800)
    }

    /** Beside Gamma's icon (not on it, which would make a sub-folder). */
    private fun besideGamma() = d.byText("Gamma").boundsInRoot.let { Offset(it.center.x + (center("Gamma").x - center("Beta").x) * 0.4f, it.center.y) }

    @Test
    fun dragging_an_app_to_another_cell_reorders_and_saves_the_folder_then_a_drop_on_an_app_folds_them() {
        start()
        dragHeld("Alpha", besideGamma())
        // Dropped past Gamma, Alpha moves to the end and the new order is written at once.
        assertEquals(listOf("com.b", "com.c", "com.a"), loadHomeScreenData(context).folders.single().appPackageNames)
        // In the same opening, Alpha (now in the last cell) dropped on Beta makes a sub-folder of the two.
        dragHeld("Alpha", center("Beta"))
        // The new folder is the one whose id is not f1; the app it landed on comes first and the
        // dragged app second.
        assertEquals(listOf("com.b", "com.a"), loadHomeScreenData(context).folders.single { it.id != "f1" }.appPackageNames)
    }

    @Test
    fun dropping_an_app_on_an_app_makes_a_sub_folder() {
        start()
        // Beta's x at Alpha's row puts the drop on Beta's icon.
        dragHeld("Alpha", Offset(center("Beta").x, center("Alpha").y))
        val folders = loadHomeScreenData(context).folders
        val sub = folders.single { it.id != "f1" }
        assertEquals(listOf("com.b", "com.a"), sub.appPackageNames)
        // The first slot is left empty, Beta's slot refers to the new folder by a folder: prefix
        // plus its id, and Gamma keeps the third slot.
        assertEquals(listOf("", "folder:${sub.id}", "com.c"), folders.single { it.id == "f1" }.appPackageNames)
    }

    @Test
    fun resizing_the_folder_saves_its_size_and_grid() {
        start()
        d.click(d.byDescription("Folder menu")); d.frames(3)
        d.clickText("Resize folder"); d.frames(30)
        val menu = d.byDescription("Folder menu").boundsInRoot
        val density = context.resources.displayMetrics.density
        // The drag starts 12dp right of the menu button and 60dp below it.
        val rightEdge = Offset(menu.right + 12 * density, menu.bottom + 60 * density)
        // The handle is pulled 200dp to the right.
        d.drag(rightEdge, rightEdge + Offset(200 * density, 0f))
        d.frames(3)
        d.click(d.byDescription("Folder menu")); d.frames(3)
        d.clickText("Resize folder"); d.frames(30)
        val c = loadAppCustomizations(context).customizations["f1"]
        assertNotNull(c)
        // The limit is 402dp: three 76dp columns plus 24dp of padding, plus 150dp of the 200dp
        // drag, allowing for slack.
        assertTrue("width ${c!!.folderWidthDp}", c.folderWidthDp!! > 3 * 76 + 24 + 150)
        // The wider popup fits five columns, and the three apps then fill a single row.
        assertEquals(5, c.folderGridColumns)
        assertNotNull(c.folderHeightDp)
        assertEquals(1, c.folderGridRows)
    }
}
