/*
 * Robolectric tests of drawer tabs: a tab narrowing the grid to its packages, the selected tab
 * persisting across a reopen, a tab locked with a password set in the tab editor, and tab chips
 * reordered by a long-press drag. Tabs are seeded with saveDrawerTabs. Results are checked through
 * loadDrawerTabs or through the label order that readingOrder reports. Before each test three apps
 * are installed in an order that differs from the alphabetical order the drawer shows.
 */
package com.calvovio.launcher314.drawer

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.loadDrawerTabs
import com.calvovio.launcher314.fingerDrag
import com.calvovio.launcher314.data.saveDrawerTabs
import com.calvovio.launcher314.settings.fromStart
import com.calvovio.launcher314.settings.visible
import com.calvovio.launcher314.ui.drawer.DrawerTab
import com.calvovio.launcher314.ui.drawer.hashTabPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTabsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The expected all-apps order. It is alphabetical, unlike the order of installation.
     */
    private val apps = listOf("Alpha", "Mango", "Zebra")
    /**
     * The tab holds the alpha and zebra packages and leaves out mango.
     */
    private val work = DrawerTab("t1", "Work", listOf("com.example.alpha", "com.example.zebra"))

    @Before fun install() {
        // Installed out of alphabetical order, so the order the tests expect comes from the drawer
        // and not from installation.
        context.installApp("com.example.zebra", "Zebra")
        context.installApp("com.example.alpha", "Alpha")
        context.installApp("com.example.mango", "Mango")
    }

    @Test fun aTabShowsOnlyItsAppsAndTheSelectionSurvivesAReload() {
        saveDrawerTabs(context, listOf(work))
        val (_, d) = drawer()
        assertEquals(apps, d.readingOrder(apps))
        d.clickText("Work")
        d.advance(400)
        assertEquals(listOf("Alpha", "Zebra"), d.readingOrder(apps))

        // A second drawer() reads the stored selection, so it opens already filtered to Work.
        val (_, again) = drawer()
        assertEquals(listOf("Alpha", "Zebra"), again.readingOrder(apps))
    }

    @Test fun aLockedTabOpensOnlyWithItsPassword() {
        saveDrawerTabs(context, listOf(DrawerTab("s", "Secret", listOf("com.example.mango"))))
        val (_, m) = fromStart("Manage tabs") // locked in the tab editor on the default screen size
        m.fingerDrag(Offset(6f, 400f), Offset(6f, 100f)); m.advance(500) // the tab list below the switches
        m.clickDescription("Edit Secret"); m.advance(300)
        m.fingerDrag(Offset(160f, 300f), Offset(160f, 60f)); m.advance(500) // the editor scrolls to its lock row
        assertTrue(m.visible("Lock with password"))
        // The last toggleable node on screen is taken as the lock switch in the row just scrolled
        // into view.
        m.click(m.nodes().last { it.config.contains(SemanticsProperties.ToggleableState) }); m.advance(300)
        // Indices count text fields in tree order. The third and fourth fields take the password
        // and its confirmation.
        m.typeInto("1234", 2); m.typeInto("1234", 3)
        m.clickText("Set"); m.advance(300)
        m.clickText("Save"); m.advance(300)
        // The stored hash equals hashTabPassword of the typed text, so saving hashes with the same
        // function the test calls.
        assertEquals(hashTabPassword("1234"), loadDrawerTabs(context).single().passwordHash)
        val (_, d) = drawer()
        d.clickText("Secret")
        d.advance(300)
        // Selecting a locked tab brings up an unlock prompt instead of switching to the tab.
        assertNotNull(d.findText("Unlock Secret"))
        d.typeInto("0000", 1)
        d.clickText("Unlock")
        assertNotNull(d.findText("Wrong password"))
        // After a wrong password the grid still shows all three apps.
        assertEquals(apps, d.readingOrder(apps))
        d.typeInto("1234", 1)
        d.clickText("Unlock")
        d.advance(400)
        assertEquals(listOf("Mango"), d.readingOrder(apps))
    }

    @Test fun reorderingTabsByDragIsSaved() {
        saveDrawerTabs(context, listOf(DrawerTab("1", "One"), DrawerTab("2", "Two")))
        val (_, d) = drawer()
        val one = d.center("One")
        val two = d.center("Two")
        // Holds for 700 ms to start the reorder, then drags in 20 steps to 40 px past Two's
        // centre.
        d.drag(one, Offset(two.x + 40f, one.y), steps = 20, holdMs = 700)
        d.advance(500)
        assertEquals(listOf("Two", "One"), loadDrawerTabs(context).map { it.name })

        // Dragged back: compared with the order now shown, so the first order is saved again.
        val moved = d.center("One")
        // The target is 40 px left of Two's new centre, read again after the first move.
        d.drag(moved, Offset(d.center("Two").x - 40f, moved.y), steps = 20, holdMs = 700)
        d.advance(500)
        assertEquals(listOf("One", "Two"), loadDrawerTabs(context).map { it.name })
    }
}
