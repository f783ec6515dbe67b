/*
 * UI tests of the app drawer under Robolectric. @Before installs three apps whose install times
 * are out of name order. Each test opens the drawer on its own through drawer(), or as the home
 * screen through startMainActivity or homeDrawer. It then drives it with clicks, long presses,
 * drags and frame advances. The results are checked through the visible order of the three labels,
 * the activities started, and the data read back with the load functions. Several steps poll with
 * awaitUntil or loops, because saving and home updates can land a few frames after the input that
 * caused them.
 */
package com.calvovio.launcher314.drawer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.DrawerData
import com.calvovio.launcher314.data.SortOption
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.getDrawerSortAscending
import com.calvovio.launcher314.data.getDrawerSortOption
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.data.loadDrawerData
import com.calvovio.launcher314.data.saveDrawerData
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.settings.allWithText
import com.calvovio.launcher314.settings.awaitText
import com.calvovio.launcher314.settings.awaitUntil
import com.calvovio.launcher314.settings.fromStart
import com.calvovio.launcher314.startMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppDrawerScreenTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * readingOrder reports which of these labels are visible, in reading order.
     */
    private val apps = listOf("Alpha", "Mango", "Zebra")

    @Before fun install() {
        // Zebra is the oldest install and Mango the newest, so install-time order differs from
        // name order.
        context.installApp("com.example.zebra", "Zebra", installTime = 1_000L)
        context.installApp("com.example.alpha", "Alpha", installTime = 2_000L)
        context.installApp("com.example.mango", "Mango", installTime = 3_000L)
    }

    @Test fun appsAreSortedByNameAndATapLaunchesTheApp() {
        val (activity, d) = drawer()
        assertEquals(apps, d.readingOrder(apps))
        d.clickText("Mango")
        assertEquals("com.example.mango", shadowOf(activity).nextStartedActivity.`package`)
    }

    @Test fun searchNarrowsAndTheSearchKeyLaunchesTheMatchWhenAutoLaunchIsOn() {
        // The preference is committed before the drawer opens, so the screen sees auto-launch on
        // from the start.
        context.getSharedPreferences("app_drawer_settings", 0).edit().putBoolean("auto_launch_search", true).commit()
        val (activity, d) = drawer()
        d.typeInto("ang")
        assertEquals(listOf("Mango"), d.readingOrder(apps))
        d.imeAction()
        assertEquals("com.example.mango", shadowOf(activity).nextStartedActivity.`package`)
    }

    @Test fun searchKeyLaunchesNothingWhenAutoLaunchIsOff() {
        // Auto-launch is off unless the preference is set.
        val (activity, d) = drawer()
        d.typeInto("ang")
        d.imeAction()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Choosing Install time lists the apps oldest first (1000, 2000, 3000). Tapping Ascending
     * flips this to newest first. Both choices are stored, and a new drawer shows the same order.
     */
    @Test fun sortByInstallTimeReversesWithTheDirectionAndIsRemembered() {
        val (_, d) = drawer()
        d.clickDescription("Menu")
        d.clickText("Name")
        d.clickText("Install time")
        // Each pause lets the menu animation finish before the next input.
        d.advance(500)
        assertEquals(listOf("Zebra", "Alpha", "Mango"), d.readingOrder(apps))
        d.advance(500)
        d.clickDescription("Menu")
        d.advance(500)
        d.clickDescription("Ascending")
        d.advance(500)
        assertEquals(listOf("Mango", "Alpha", "Zebra"), d.readingOrder(apps))
        assertEquals(SortOption.INSTALL_TIME, getDrawerSortOption(context))
        assertFalse(getDrawerSortAscending(context))

        val (_, again) = drawer()
        assertEquals(listOf("Mango", "Alpha", "Zebra"), again.readingOrder(apps))
    }

    @Test fun aFolderMadeFromTwoSelectedAppsHoldsThemAndSurvivesAReload() {
        val (_, d) = drawer()
        // The long-press menu's Select starts a selection holding Alpha; tapping Zebra adds it.
        d.longPress(d.center("Alpha"))
        d.clickText("Select")
        d.advance(300)
        d.clickText("Zebra")
        d.longPress(d.center("Zebra"))
        d.clickText("Create folder")
        val folder = loadDrawerData(context).folders.single()
        assertEquals(listOf("com.example.alpha", "com.example.zebra"), folder.appPackageNames)
        // Apps placed in the folder no longer appear loose in the drawer.
        assertEquals(listOf("Mango"), d.readingOrder(apps))

        val (_, again) = drawer()
        // The new folder shows under the label "Folder".
        again.clickText("Folder")
        again.advance(400)
        assertTrue(again.findText("Alpha") != null && again.findText("Zebra") != null)
    }

    /** As home: a swipe up opens the drawer; its folder's app dragged to the drop zone and on to a home cell is saved there, and stays in the folder. */
    @Test fun draggingAnAppOutOfADrawerFolderOntoAHomeCellSavesItThereAndKeepsTheFolder() {
        val folder = AppFolder(id = "f1", name = "Folder", appPackageNames = listOf("com.example.alpha", "com.example.mango"))
        saveDrawerData(context, DrawerData(listOf(folder)))
        saveHomeScreenData(context, HomeScreenData())
        // A swipe from 80% to 10% of the screen height opens the drawer over the home screen.
        val (_, d) = startMainActivity(asHome = true)
        val root = d.nodes().first().boundsInRoot
        val density = context.resources.displayMetrics.density
        d.drag(Offset(root.width / 2, root.height * 0.8f), Offset(root.width / 2, root.height * 0.1f), steps = 8)
        d.advance(800)
        d.clickText("Folder")
        d.advance(400)
        val from = d.center("Alpha")
        // The press is held for 700 ms with no release, so it starts a drag.
        d.press(from); d.frame(); d.advance(700)
        val zone = Offset(from.x, 50 * density)
        // Twelve steps feed intermediate positions so the move is seen as a drag; the app is held
        // in the zone at 50 dp from the top.
        for (i in 1..12) d.moveTo(from + (zone - from) * (i / 12f))
        d.advance(800)
        // The middle row's second cell.
        val cols = getHomeGridSize(context); val rows = getHomeGridRows(context)
        // Cells count row by row: with 4 columns and 5 rows, 4 * 2 + 1 = 9, which is column 1 of
        // row 2.
        val target = cols * (rows / 2) + 1
        val drop = d.homeCellCenter(target % cols, target / cols) + Offset(0f, 20 * density)
        for (i in 1..12) d.moveTo(zone + (drop - zone) * (i / 12f))
        d.advance(300)
        d.release(drop)
        fun saved() = loadHomeScreenData(context).apps.find { it.packageName == "com.example.alpha" }
        // The save may land a few frames after release, so this polls up to 120 times.
        for (i in 1..120) { if (saved() != null) break; Thread.sleep(5); d.frame() }
        // userSerial is left out of the comparison.
        assertEquals(HomeScreenApp("com.example.alpha", target, 0), saved()?.copy(userSerial = null))
        // The drawer folder keeps its apps.
        assertEquals(listOf(folder), loadDrawerData(context).folders)
    }

    @Test fun droppingAFolderOntoItsOwnSubFolderIsRefused() {
        val outer = AppFolder(id = "outer", name = "Outer", appPackageNames = listOf("com.example.alpha", folderEntry("inner")))
        val inner = AppFolder(id = "inner", name = "Inner", appPackageNames = listOf("com.example.mango"))
        val other = AppFolder(id = "other", name = "Other", appPackageNames = listOf("com.example.zebra"))
        saveDrawerData(context, DrawerData(listOf(outer, inner, other)))
        val (_, d) = drawer()
        // Dropping Outer into its own sub-folder Inner is refused, and the saved folders stay as
        // they were.
        d.longPress(d.center("Outer"))
        d.clickText("Inner")
        d.advance(500)
        assertEquals(listOf(outer, inner, other), loadDrawerData(context).folders)
        d.longPress(d.center("Other"))
        // "Outer" shows both as a cell and as a menu entry, so the last match is clicked.
        d.clickLastText("Outer")
        // Dropping Other into Outer appends its folder entry.
        assertEquals(outer.appPackageNames + folderEntry("other"), loadDrawerData(context).folders.first { it.id == "outer" }.appPackageNames)
    }

    /** As home, in the drawer a swipe up opens: "Add to home" of an app, of a selection and of a folder fills the page's first free cells. */
    @Test fun addToHomeFromTheDrawerSavesAtTheFirstFreeCellsAndShowsOnTheHome() {
        saveDrawerData(context, DrawerData(listOf(AppFolder(id = "f1", name = "Folder"))))
        // The home folder "Stuff" holds cell 1 of page 0, so additions must skip that cell.
        saveHomeScreenData(context, HomeScreenData(folders = listOf(HomeFolder("h", "Stuff", 1, 0))))
        val (_, d) = homeDrawer()
        d.longPress(d.center("Alpha")); d.clickText("Add to home"); d.advance(300)
        d.longPress(d.center("Mango")); d.clickText("Select"); d.advance(300)
        d.clickText("Zebra")
        d.longPress(d.center("Zebra")); d.clickText("Add to home"); d.advance(300)
        d.longPress(d.center("Folder")); d.clickText("Add to home"); d.advance(300)
        // The home screen under the drawer updates a few frames later, so the test waits for the
        // second label.
        d.awaitUntil { d.allWithText("Folder").size == 2 } // the home under the drawer shows it too
        val home = loadHomeScreenData(context)
        // Alpha takes cell 0, then Mango and Zebra skip the occupied cell 1 and take cells 2 and
        // 3.
        assertEquals(listOf("com.example.alpha" to 0, "com.example.mango" to 2, "com.example.zebra" to 3), home.apps.map { it.packageName to it.position })
        assertEquals(4, home.folders.single { it.name == "Folder" }.position)
        assertEquals(2, d.allWithText("Folder").size)
    }

    /**
     * As home, in the drawer a swipe up opens: "Customize" of an app and of a folder opens the home's dialogs, which save
     * and show what is saved; the folder's label and picture show on its drawer cell, the label in the pinned-apps list.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun customizeFromTheDrawerOpensTheAppAndFolderDialogs() {
        saveDrawerData(context, DrawerData(listOf(AppFolder(id = "f1", name = "Folder"))))
        val (activity, d) = homeDrawer()
        d.longPress(d.center("Alpha")); d.clickText("Customize")
        d.awaitText("Apply")
        d.advance(300) // the menu fades out over the dialog
        d.typeInto("Ace", 1)
        d.clickText("Apply")
        d.awaitUntil { d.findText("Apply") == null }
        assertEquals("Ace", loadAppCustomizations(context).customizations["com.example.alpha"]?.customLabel)
        d.longPress(d.center("Folder")); d.clickText("Customize")
        d.awaitText("Save")
        d.advance(300)
        d.clickText("Label"); d.advance(400)
        d.typeInto("Kit", 1)
        // A solid colour that fills the chosen picture and is later read back from the screen.
        val red = 0xFFE02020.toInt()
        val picture = File(context.cacheDir, "red.png").apply { outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(red) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The icon section sits below the dialog's scrolled view: its click actions are run.
        d.byText("Icon").config[SemanticsActions.OnClick].action!!(); d.advance(400)
        d.byText("Change icon").config[SemanticsActions.OnClick].action!!(); d.frames(3)
        d.clickText("Choose a picture")
        // The picker's result is fed back with the file's URI, as if the picture had been chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The file name the folder's custom icon is expected to be saved under.
        val icon = File(getCustomIconsDir(context), "folder_folder_f1.png")
        // runCatching covers the file being absent or not yet decodable while the copy is still in
        // progress.
        d.awaitUntil { runCatching { BitmapFactory.decodeFile(icon.path).getPixel(0, 0) }.getOrNull() == red }; d.frames(5)
        d.clickText("Save")
        d.awaitUntil { d.findText("Save") == null }
        // Folder customizations are keyed by "folder_f1".
        assertEquals("Kit", loadAppCustomizations(context).customizations["folder_f1"]?.customLabel)
        d.awaitText("Kit")
        assertNull(d.findText("Folder"))
        val label = d.byText("Kit").boundsInRoot
        // 12 dp above the label lies on the folder's picture, which must be drawn in the chosen
        // colour.
        assertEquals(red, d.pixel(Offset(label.center.x, label.top - 12 * context.resources.displayMetrics.density)))
        // The pinned-apps list in the drawer settings shows the new label too.
        fromStart("Edit drawer", "Pinned apps").second.awaitText("Kit")
    }

    /** In an open drawer folder, an app's menu entry closes the menu for good: it does not reopen on the app that takes the cell. */
    @Test fun removingAnAppFromADrawerFolderLeavesNoMenuOpen() {
        // Removing Alpha lets Mango take its cell; "App info", an entry of the menu, must not show
        // again.
        saveDrawerData(context, DrawerData(listOf(AppFolder(id = "f1", name = "Folder", appPackageNames = listOf("com.example.alpha", "com.example.mango")))))
        val (_, d) = drawer()
        d.clickText("Folder")
        d.advance(400)
        d.longPress(d.center("Alpha")); d.clickText("Remove")
        d.advance(400)
        assertEquals(listOf("com.example.mango"), loadDrawerData(context).folders.single().appPackageNames)
        assertNull(d.findText("App info"))
    }
}
