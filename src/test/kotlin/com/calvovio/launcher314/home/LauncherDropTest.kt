/*
 * Robolectric tests for dropping onto the home: an app dragged out of the app drawer onto a grid
 * cell, and a swipe that pages the dock. start() installs two apps, stores the given home data and
 * launches the home. The helpers turn a cell index or dock slot into screen coordinates from the
 * root node's bounds and the stored grid size.
 */
package com.calvovio.launcher314.home

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.startMainActivity
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherDropTest {
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    private val context: Context get() = activity

    private fun start(data: HomeScreenData) {
        // The application context is used for setup, because activity is only set once the home
        // has started.
        val app = ApplicationProvider.getApplicationContext<Context>()
        installApp(app, "com.a", "Alpha")
        installApp(app, "com.b", "Beta")
        saveHomeScreenData(app, data)
        startMainActivity(asHome = true).let { (main, driver) -> activity = main; d = driver } // as the home launcher
        d.frames(10)
    }

    private fun root() = d.nodes().first().boundsInRoot
    private val density get() = activity.resources.displayMetrics.density

    /**
     * A cell index maps to column index % cols and row index / cols; with four columns, index 9 is
     * column 1, row 2.
     */
    private fun cellCenter(index: Int): Offset = getHomeGridSize(context).let { cols -> d.homeCellCenter(index % cols, index / cols) }

    private fun dockCenter(slot: Int): Offset {
        // Slot width is the root width less 8dp of margin on each side, divided by the column
        // count; a 360dp width with four columns gives 86dp.
        val w = (root().width - 16 * density) / getHomeGridSize(context)
        // Slots are centred at 8dp + w × (slot + 0.5), for example 51dp for slot 0 in that case,
        // and 48dp above the bottom edge.
        return Offset(8 * density + w * (slot + 0.5f), root().height - (8 + 40) * density)
    }

    private fun moveInSteps(from: Offset, to: Offset) { for (i in 1..12) d.moveTo(from + (to - from) * (i / 12f)) }

    @Test fun appDraggedFromTheDrawerIsSavedAtTheHomeCell() {
        start(HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))))
        val x = root().width / 2
        // An upward swipe from 80% to 10% of the height opens the drawer.
        d.drag(Offset(x, root().height * 0.8f), Offset(x, root().height * 0.1f), steps = 8)
        d.advance(800)
        // The target is column 1 of the middle row; on a 4x6 grid that is 4 × 3 + 1 = 13.
        val target = getHomeGridSize(context) * (getHomeGridRows(context) / 2) + 1
        val from = d.byText("Beta").boundsInRoot.center
        d.press(from); d.frame(); d.advance(700)
        // The app is held 50dp from the top for 800 ms before moving on to the cell; the Search
        // check below confirms the drawer has closed by then.
        val zone = Offset(from.x, 50 * density)
        moveInSteps(from, zone)
        d.advance(800)
        // The drop lands 20dp below the cell centre.
        val drop = cellCenter(target) + Offset(0f, 20 * density)
        moveInSteps(zone, drop)
        d.advance(300)
        d.release(drop)
        var saved = loadHomeScreenData(context).apps.find { it.packageName == "com.b" }
        // Up to 120 frames are stepped until Beta is stored and the drawer's Search text has gone.
        for (i in 1..120) { if (saved != null && d.findText("Search") == null) break; d.frame(); saved = loadHomeScreenData(context).apps.find { it.packageName == "com.b" } }
        // The user serial is cleared before comparing, so only the package, cell and page must
        // match.
        assertEquals(HomeScreenApp("com.b", target, 0), saved?.copy(userSerial = null))
        assertEquals(null, d.findText("Search"))
    }

    @Test fun swipeOnTheDockShowsItsNextPage() {
        // Per the tap checked below, Beta is the app reached on the dock's second page.
        start(HomeScreenData(dockApps = listOf(DockApp("com.a", 0, 0), DockApp("com.b", 0, 1))))
        // Dragging from the last slot to the first swipes the dock leftwards.
        d.drag(dockCenter(getHomeGridSize(context) - 1), dockCenter(0), steps = 8)
        d.advance(300)
        d.tap(dockCenter(0))
        d.advance(100)
        // A launch recorded on the application is used first, and one recorded on the activity
        // otherwise.
        assertEquals("com.b", shadowOf(activity.application).nextStartedActivity?.`package` ?: shadowOf(activity).nextStartedActivity?.component?.packageName)
    }
}
