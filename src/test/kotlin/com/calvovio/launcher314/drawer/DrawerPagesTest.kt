/*
 * Robolectric UI tests of the drawer's sideways gestures: paged mode moving to a second page, a
 * grid swipe switching between all apps and a saved tab, and the manage-tabs screen storing where
 * the tab row sits and which tab opens first. Each test installs fake launchable apps and writes
 * drawer settings straight through the data layer. It then opens the drawer with drawer() and
 * checks either the laid-out bounds of labels or the stored settings. Every gesture is a finger
 * drag followed by a one-second advance, so the pager has settled before bounds are read.
 */
package com.calvovio.launcher314.drawer

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.fingerDrag
import com.calvovio.launcher314.data.getDefaultDrawerTabId
import com.calvovio.launcher314.data.getSelectedDrawerTabId
import com.calvovio.launcher314.data.getTabsAtBottom
import com.calvovio.launcher314.data.saveDrawerTabs
import com.calvovio.launcher314.data.setDrawerPagedMode
import com.calvovio.launcher314.ui.drawer.DrawerTab
import com.calvovio.launcher314.settings.fromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerPagesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val width get() = context.resources.displayMetrics.widthPixels.toFloat()

    /**
     * A label counts only if its node exists and its bounds lie wholly inside 0..width. A cell
     * paged off to one side still exists but has left < 0 or right > width, so it gives false, as
     * does a label with no node.
     */
    private fun SceneDriver.onScreen(t: String) = findText(t)?.boundsInRoot?.let { it.left >= 0f && it.right <= width } == true

    /** A finger swipe (the pager, like any scrollable on desktop Compose, ignores mouse drags). */
    private fun SceneDriver.touchSwipe(at: Offset, dx: Float) {
        fingerDrag(at, Offset(at.x + dx, at.y))
        // One second of frames lets the pager finish settling after the drag ends.
        advance(1000)
    }

    @Test fun thePagedDrawerSwipesToItsSecondPage() {
        // Twenty-four labels, "Mx A" to "Mx X". Each package takes the label's last letter in
        // lower case, so "Mx C" becomes com.example.appc and every package is distinct.
        val names = ('A'..'X').map { "Mx $it" }
        names.forEach { context.installApp("com.example.app${it.last().lowercaseChar()}", it) }
        setDrawerPagedMode(context, true)
        val (_, d) = drawer()
        val firstPage = names.filter { d.onScreen(it) }
        // The first page must begin at A and hold fewer than all 24 labels, so a second page
        // exists.
        assertTrue(firstPage.first() == "Mx A" && firstPage.size < names.size)
        // The labels are alphabetical, so the one after the first page's last is at index
        // firstPage.size. With 20 on page one, that is names[20], "Mx U".
        val nextApp = names[firstPage.size]

        d.touchSwipe(d.center("Mx A"), -width * 0.6f)
        assertTrue(d.onScreen(nextApp))
        assertFalse(d.onScreen("Mx A"))
    }

    @Test fun swipingTheGridSelectsTheNextTabAndBack() {
        context.installApp("com.example.alpha", "Alpha")
        context.installApp("com.example.mango", "Mango")
        saveDrawerTabs(context, listOf(DrawerTab("t1", "Work", listOf("com.example.mango"))))
        val (_, d) = drawer()
        val start = d.center("Alpha")

        // A leftward swipe from all apps selects the next tab, "Work". readingOrder drops labels
        // that have no node, so only Mango comes back.
        d.touchSwipe(start, -width * 0.5f)
        assertEquals("t1", getSelectedDrawerTabId(context))
        assertEquals(listOf("Mango"), d.readingOrder(listOf("Alpha", "Mango")))

        d.touchSwipe(d.center("Mango"), width * 0.5f)
        // Swiping right returns to all apps, which is stored as no selected tab (null).
        assertEquals(null, getSelectedDrawerTabId(context))
        assertEquals(listOf("Alpha", "Mango"), d.readingOrder(listOf("Alpha", "Mango")))
    }

    @Config(qualifiers = "w400dp-h1200dp") // the manage-tabs list in one view
    @Test fun manageTabsPutsTheRowAtTheBottomAndTheDrawerOpensOnTheDefaultTab() {
        context.installApp("com.example.alpha", "Alpha")
        context.installApp("com.example.mango", "Mango")
        saveDrawerTabs(context, listOf(DrawerTab("t1", "Work", listOf("com.example.mango"))))
        // fromStart opens the settings screen titled "Manage tabs".
        val (_, m) = fromStart("Manage tabs")
        m.clickText("Tabs at bottom")
        m.clickText("Default tab")
        m.advance(300)
        // Opening "Default tab" shows a menu over a row that also reads "Work". The last node with
        // that text is the menu entry.
        m.clickLastText("Work")
        m.advance(300)
        assertTrue(getTabsAtBottom(context))
        assertEquals("t1", getDefaultDrawerTabId(context))

        val (_, d) = drawer()
        // A freshly opened drawer starts on the default tab t1, so only its Mango cell is laid
        // out.
        assertEquals(listOf("Mango"), d.readingOrder(listOf("Alpha", "Mango")))
        // With the tab row at the bottom, the "Work" chip's top lies below the bottom of the Mango
        // cell.
        assertTrue(d.byText("Work").boundsInRoot.top > d.byText("Mango").boundsInRoot.bottom)
    }
}
