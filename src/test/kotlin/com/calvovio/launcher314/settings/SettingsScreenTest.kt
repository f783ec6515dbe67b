package com.calvovio.launcher314.settings

import android.content.Context
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getSettingsSelectedTab
import com.calvovio.launcher314.data.setGestureAction
import com.calvovio.launcher314.data.setHiddenApps
import com.calvovio.launcher314.data.setSettingsSelectedTab
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.tapInView
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SettingsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun opensOnTheSavedTabAndRemembersTheSwitch() {
        context.setSettingsSelectedTab(1)
        val (_, d) = fromStart()
        assertTrue(d.visible("Preview launcher"))
        assertFalse(d.visible("Preview drawer"))

        d.clickText("App Drawer")
        d.frames(3)
        assertTrue(d.visible("Preview drawer"))
        assertFalse(d.visible("Preview launcher"))
        assertEquals(0, context.getSettingsSelectedTab())
        assertEquals("Swipe left", ShadowToast.getTextOfLatestToast())
    }

    @Test fun changingTheIconShapeSavesItAndClearsBothShapedCaches() {
        val global = File(context.filesDir, "global_shaped_icons").apply { mkdirs() }
        val bg = File(context.filesDir, "bg_color_shaped_icons").apply { mkdirs() }
        File(global, "com.a.png").writeText("x")
        File(bg, "com.a.png").writeText("x")
        val (_, d) = fromStart("Icon Personalization")
        d.frames(20)
        d.tapInView("Circle")
        assertEquals("circle", context.getGlobalIconShape())
        assertTrue(global.listFiles()!!.isEmpty())
        assertTrue(bg.listFiles()!!.isEmpty())
    }

    @Test fun hiddenAppsLineShowsTheCountAndLeadsToHideApps() {
        setHiddenApps(context, setOf("com.a", "com.b"))
        val (_, d) = fromStart("2 apps hidden")
        d.awaitText("Hide Apps")

        setHiddenApps(context, emptySet())
        val (_, d2) = fromStart()
        d2.byText("No apps hidden")
    }

    @Test fun previewDrawerEditDrawerAndExperimentalOpenTheirScreens() {
        context.setSettingsSelectedTab(0)
        installApp(context, "com.example.mail", "Mail")
        // In drawer mode the preview opens a new MainActivity on the launcher with its drawer open.
        val next = shadowOf(fromStart("Preview drawer").first).nextStartedActivity
        startMainActivity(asHome = false, extra = next.getStringExtra("navigate_to")).second.awaitText("Mail")
        fromStart("Edit drawer").second.awaitText("Pinned apps")
        fromStart("Experimental features").second.awaitText("Extended grid sizes")
    }

    @Test fun gestureCardPicksAnActionAndItsAppPickerSavesTheApp() {
        setGestureAction(context, GestureId.SWIPE_RIGHT, GestureAction.None)
        installApp(context, "com.example.mail", "Mail")
        installApp(context, context.packageName, "This launcher")
        val (_, d) = fromStart("Home Screen Gestures")
        d.frames(20)
        d.tapInView("Swipe down")
        d.clickText("Quick settings")
        d.frames(30)
        assertEquals(GestureAction.OpenQuickSettings, getGestureAction(context, GestureId.SWIPE_DOWN))

        d.tapInView("Nothing")
        d.clickText("Pick app")
        d.frames(60)
        d.awaitText("Mail")
        assertNull(d.findText("This launcher"))
        d.clickText("Mail")
        assertEquals(GestureAction.LaunchApp("com.example.mail"), getGestureAction(context, GestureId.SWIPE_RIGHT))

        d.clickText("Clear")
        assertEquals(GestureAction.None, getGestureAction(context, GestureId.SWIPE_RIGHT))
    }
}
