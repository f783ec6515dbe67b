/*
 * Robolectric tests that put launchable apps in the package manager, save a HomeScreenData, start
 * MainActivity as the home launcher, and then drive its Compose scene with SceneDriver taps, drags
 * and long presses. After each gesture a test reads the saved layout back with loadHomeScreenData,
 * or reads the page count from shared preferences, and checks apps, folders and dock items. start
 * has to run first in every test, because it assigns activity and d, and cellCenter, dockCenter
 * and context all read them. The top-level installApp is internal, so the drawer tests in this
 * package reuse it.
 */
package com.calvovio.launcher314.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.startMainActivity
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.setCustomization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Installs launchable apps, stores a home made here, and drives LauncherScreen in a scene. */
internal fun installApp(context: Context, pkg: String, label: String) {
    // Robolectric's ShadowPackageManager lets the test register packages and activities without
    // any real APK.
    val pm = shadowOf(context.packageManager)
    // One ApplicationInfo is shared by the package, the activity and the resolve info, so all
    // three report the same package and label.
    val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
    // The launch activity is always named after the package, so "com.a" gets "com.a.Main".
    val activity = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app; nonLocalizedLabel = label }
    pm.addActivityIfNotPresent(ComponentName(pkg, "$pkg.Main"))
    // The ACTION_MAIN and CATEGORY_LAUNCHER filter marks the activity as a launcher entry point.
    pm.addIntentFilterForActivity(
        ComponentName(pkg, "$pkg.Main"),
        android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
    )
    // This is the entry that a query for launcher activities returns; the label is set here as
    // well as on the activity.
    pm.addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
        ResolveInfo().apply { activityInfo = activity; nonLocalizedLabel = label }
    )
}

@RunWith(RobolectricTestRunner::class)
class LauncherScreenTest {
    /**
     * Both lateinit fields are assigned only in start, so reading them before start throws.
     */
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    /**
     * The getter reads activity on each use, so it always follows the activity that start last
     * set.
     */
    private val context: Context get() = activity

    /**
     * Apps are installed and the layout is saved before the activity starts, so the first
     * composition loads them; reversing the order would show an empty home.
     */
    private fun start(data: HomeScreenData, vararg apps: Pair<String, String>) {
        val app = ApplicationProvider.getApplicationContext<Context>()
        apps.forEach { (pkg, label) -> installApp(app, pkg, label) }
        saveHomeScreenData(app, data)
        startMainActivity(asHome = true).let { (main, driver) -> activity = main; d = driver } // as the home launcher
        // Ten frames give the initial load time to reach the screen before any gesture.
        d.frames(10)
    }

    /**
     * Cells are counted row by row: the column is index % cols and the row is index / cols. With 4
     * columns, index 6 is column 2 of row 1.
     */
    private fun cellCenter(index: Int): Offset = getHomeGridSize(context).let { cols -> d.homeCellCenter(index % cols, index / cols) }

    /**
     * Computes a dock slot's centre: the root width minus 8dp of padding on each side is split
     * into one slot per grid column, and the y sits 48dp above the bottom. At density 1, width 400
     * and 4 columns, w is 96 and slot 1 lies at x = 8 + 96 × 1.5 = 152.
     */
    private fun dockCenter(slot: Int): Offset {
        val density = activity.resources.displayMetrics.density
        val root = d.nodes().first().boundsInRoot
        val cols = getHomeGridSize(context)
        val w = (root.width - 16 * density) / cols
        return Offset(8 * density + w * (slot + 0.5f), root.height - (8 + 40) * density)
    }

    private fun dragAndSettle(from: Offset, to: Offset) {
        // The 700 ms hold at the start picks the item up as a long press; the 12 steps move it to
        // the target.
        d.drag(from, to, steps = 12, holdMs = 700)
        // The 800 ms advance lets the drop animation and the save finish before the test reads the
        // stored data.
        d.advance(800)
    }

    /**
     * "com.gone" is never installed, so it must disappear from both the screen and the saved data;
     * the launcher writes the pruned list back.
     */
    @Test fun savedAppsShowAndUninstalledOneIsDropped() {
        start(
            HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0), HomeScreenApp("com.gone", 1))),
            "com.a" to "Alpha"
        )
        assertNotNull(d.findText("Alpha"))
        assertEquals(listOf("com.a"), loadHomeScreenData(context).apps.map { it.packageName })
    }

    @Test fun tappingAnIconLaunchesItsApp() {
        start(HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))), "com.a" to "Alpha")
        d.clickText("Alpha")
        // The started launch intent is read from the application's shadow or else from the
        // activity's, taking its package or else its component's package.
        assertEquals("com.a", shadowOf(activity.application).nextStartedActivity?.`package` ?: shadowOf(activity).nextStartedActivity?.component?.packageName)
    }

    /**
     * Alpha dropped on Beta makes the folder, then Gamma dropped on that folder joins it.
     */
    @Test fun draggingAnAppOntoAnotherMakesAFolder() {
        start(
            HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0), HomeScreenApp("com.b", 1), HomeScreenApp("com.c", 2))),
            "com.a" to "Alpha", "com.b" to "Beta", "com.c" to "Gamma"
        )
        d.tap(cellCenter(2)) // Gamma is opened once before the folder exists, then dropped on it
        dragAndSettle(cellCenter(0), cellCenter(1))
        dragAndSettle(cellCenter(2), cellCenter(1))
        val saved = loadHomeScreenData(context)
        assertTrue(saved.apps.isEmpty())
        assertEquals(setOf("com.a", "com.b", "com.c"), saved.folders.single().appPackageNames.toSet())
        // The folder takes the drop target's position 1, not the dragged app's 0.
        assertEquals(1, saved.folders.single().position)
        // A folder made by dragging gets the default name "Folder".
        assertNotNull(d.findText("Folder"))
    }

    @Test fun draggingToTheDockAndBackIsSaved() {
        // Setting two pages before start gives the edge drag later in this test a second page to
        // turn to.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
            .edit().putInt("launcher_total_pages", 2).apply()
        start(HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0)), dockApps = listOf(DockApp("com.b", 2))), "com.a" to "Alpha", "com.b" to "Beta")
        dragAndSettle(cellCenter(0), dockCenter(1))
        var saved = loadHomeScreenData(context)
        // userSerial is nulled before the comparison so it ignores whatever serial the save
        // records; the existing dock entry stays first and Alpha is appended at slot 1.
        assertEquals(listOf(DockApp("com.b", 2), DockApp("com.a", 1)), saved.dockApps.map { it.copy(userSerial = null) })
        assertTrue(saved.apps.isEmpty())

        // Dragging back from dock slot 1 to cell 6 removes Alpha from the dock and puts it on the
        // grid at position 6.
        dragAndSettle(dockCenter(1), cellCenter(6))
        saved = loadHomeScreenData(context)
        assertEquals(listOf("com.b"), saved.dockApps.map { it.packageName })
        assertEquals(listOf(6), saved.apps.filter { it.packageName == "com.a" }.map { it.position })

        // Held at the right edge until page 2 shows, then dropped on Beta's taken dock slot: refused, the home turns back to Alpha.
        val from = cellCenter(6)
        // The edge point is 1px inside the right border, at the same height as the start.
        val edge = Offset(d.nodes().first().boundsInRoot.width - 1f, from.y)
        // One frame registers the press; the 700 ms hold then picks the icon up before it moves.
        d.press(from); d.frame(); d.advance(700)
        // Eight interpolated moves: at i = 4 the finger is halfway, from + (edge − from) × 0.5.
        for (i in 1..8) d.moveTo(from + (edge - from) * (i / 8f))
        // Holding 1.5 s at the edge is what turns the home to page 2.
        d.advance(1500)
        assertNull(d.findText("Alpha")) // page 2 shows
        for (i in 1..8) d.moveTo(edge + (dockCenter(2) - edge) * (i / 8f))
        d.release(dockCenter(2)); d.advance(800)
        // The refused drop leaves Alpha at position 6 on page 0.
        assertEquals(listOf(6 to 0), loadHomeScreenData(context).apps.map { it.position to it.page })
        // Alpha is back at its original column, within 1px.
        assertEquals(from.x, d.byText("Alpha").boundsInRoot.center.x, 1f)
    }

    @Test fun dockAppsDroppedOnAnAppOrOnADockFolderLeaveTheOtherItemsInPlace() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Marking Delta as detached from the grid is what lets it share cell 0 with Beta.
        setCustomization(app, loadAppCustomizations(app), "com.d", AppCustomization(detachedFromGrid = true))
        start(
            HomeScreenData(
                apps = listOf(HomeScreenApp("com.b", 0), HomeScreenApp("com.d", 0)),
                dockApps = listOf(DockApp("com.a", 1), DockApp("com.c", 2), DockApp("com.e", 2, 1)),
                dockFolders = listOf(DockFolder("df", "Dock", 0))
            ),
            "com.a" to "Alpha", "com.b" to "Beta", "com.c" to "Gamma", "com.d" to "Delta", "com.e" to "Epsilon"
        )
        // Beta and the freely placed Delta share cell 0: Alpha from the dock makes a folder with Beta only.
        // Aimed a third of a row high: a dock item trails the finger by its touch slop.
        dragAndSettle(dockCenter(1), cellCenter(0) - (cellCenter(4) - cellCenter(0)) / 3f)
        var saved = loadHomeScreenData(context)
        // The folder lands on page 0 at position 0 and holds only Beta and Alpha; Delta stays a
        // loose app.
        assertEquals(listOf(Triple(0, 0, setOf("com.b", "com.a"))), saved.folders.map { Triple(it.page, it.position, it.appPackageNames.toSet()) })
        assertEquals(listOf("com.d"), saved.apps.map { it.packageName })

        // Gamma goes into the dock folder; Epsilon, at its slot on the dock's second page, stays.
        dragAndSettle(dockCenter(2), dockCenter(0))
        saved = loadHomeScreenData(context)
        assertEquals(listOf("com.c"), saved.dockFolders.single().appPackageNames)
        // Epsilon's entry keeps all three values unchanged, userSerial aside.
        assertEquals(listOf(DockApp("com.e", 2, 1)), saved.dockApps.map { it.copy(userSerial = null) })
    }

    @Test fun anAppDraggedOutOfAFolderLandsOnTheGrid() {
        // Both apps start inside folder f1, with none loose on the grid.
        val folder = HomeFolder(id = "f1", name = "Tools", position = 0, page = 0, appPackageNames = listOf("com.a", "com.b"))
        start(HomeScreenData(folders = listOf(folder)), "com.a" to "Alpha", "com.b" to "Beta")
        d.clickText("Tools")
        // 500 ms lets the folder's contents open before Alpha is dragged out.
        d.advance(500)
        // This is the grid's last cell, columns × rows − 1; a 4 × 5 grid gives 19.
        val last = getHomeGridSize(context) * getHomeGridRows(context) - 1
        dragAndSettle(d.byText("Alpha").boundsInRoot.center, cellCenter(last))
        val saved = loadHomeScreenData(context)
        assertEquals(listOf("com.a"), saved.apps.map { it.packageName })
        // single() also checks that the folder survives with Beta left in it.
        assertTrue("com.a" !in saved.folders.single().appPackageNames)
    }

    @Test fun addingAndRemovingAPageChangesThePageCount() {
        start(HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))), "com.a" to "Alpha")
        val prefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
        // A long press on empty cell 5 opens the page menu; with only one page, "Can't Remove" is
        // shown.
        d.longPress(cellCenter(5)); d.frames(3)
        assertNotNull(d.findText("Can't Remove"))
        d.clickText("Add Page"); d.advance(400)
        // getInt falls back to 1 when the key has never been written.
        assertEquals(2, prefs.getInt("launcher_total_pages", 1))

        d.longPress(cellCenter(5)); d.frames(3)
        d.clickText("Remove Screen"); d.advance(800)
        assertEquals(1, prefs.getInt("launcher_total_pages", 1))
    }

    @Test fun aFolderMadeFromAnEmptyCellsMenuIsSavedAtThatCell() {
        start(HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))), "com.a" to "Alpha")
        d.longPress(cellCenter(5)); d.frames(3)
        d.clickText("New folder"); d.frames(3)
        // The first node that supports SetText is the folder name field; its action is called
        // directly to enter "Games", and !! is needed because the action is nullable.
        d.nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("Games"))
        d.frames(2)
        d.clickText("Create"); d.frames(5)
        // The folder is saved at the long-pressed cell, position 5 on page 0.
        assertEquals(listOf(Triple("Games", 0, 5)), loadHomeScreenData(context).folders.map { Triple(it.name, it.page, it.position) })
        assertNotNull(d.findText("Games"))
    }

    @Test fun removingAnAppViaItsMenuIsSaved() {
        start(
            HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0), HomeScreenApp("com.b", 1))),
            "com.a" to "Alpha", "com.b" to "Beta"
        )
        // A long press on cell 0 opens Alpha's item menu.
        d.longPress(cellCenter(0)); d.frames(3)
        d.clickText("Remove from home"); d.frames(3)
        assertEquals(listOf("com.b"), loadHomeScreenData(context).apps.map { it.packageName })
        assertNull(d.findText("Alpha"))
    }

    @Test fun appsSelectedFromTheMenuAndByTapsAreRemovedTogether() {
        start(
            HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0), HomeScreenApp("com.b", 1), HomeScreenApp("com.c", 2))),
            "com.a" to "Alpha", "com.b" to "Beta", "com.c" to "Gamma"
        )
        // "Select" from Alpha's menu starts selection with Alpha; the tap on Beta adds it.
        d.longPress(cellCenter(0)); d.frames(3)
        d.clickText("Select"); d.frames(3)
        d.tap(cellCenter(1)); d.frames(3)
        // A long press on a selected item opens the menu for the whole selection, hence "2
        // selected".
        d.longPress(cellCenter(1)); d.frames(3)
        assertNotNull(d.findText("2 selected"))
        d.clickText("Remove from home"); d.frames(3)
        // Both Alpha and Beta go; only Gamma remains.
        assertEquals(listOf("com.c"), loadHomeScreenData(context).apps.map { it.packageName })
    }
}
