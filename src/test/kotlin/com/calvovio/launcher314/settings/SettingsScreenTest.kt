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
import com.calvovio.launcher314.ui.settings.AppPickerScreen
import com.calvovio.launcher314.ui.settings.SettingsScreen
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
        val (_, d) = host { SettingsScreen() }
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
        val (_, d) = host { SettingsScreen() }
        d.clickText("Icon Personalization")
        d.frames(20)
        d.clickText("Circle")
        d.frames(3)
        assertEquals("circle", context.getGlobalIconShape())
        assertTrue(global.listFiles()!!.isEmpty())
        assertTrue(bg.listFiles()!!.isEmpty())
    }

    @Test fun hiddenAppsLineShowsTheCountAndLeadsToHideApps() {
        setHiddenApps(context, setOf("com.a", "com.b"))
        var opened = 0
        val (_, d) = host { SettingsScreen(onHideAppsClick = { opened++ }) }
        d.clickText("2 apps hidden")
        assertEquals(1, opened)

        setHiddenApps(context, emptySet())
        val (_, d2) = host { SettingsScreen() }
        d2.byText("No apps hidden")
    }

    @Test fun launcherModeCallbacksReachTheirButtons() {
        context.setSettingsSelectedTab(0)
        val calls = mutableListOf<String>()
        val (_, d) = host {
            SettingsScreen(
                onOpenRealDrawer = { calls += "drawer" },
                onOpenExperimentalSettings = { calls += "experimental" },
                onEditDrawerSettingsClick = { calls += "edit drawer" },
            )
        }
        d.clickText("Preview drawer")
        d.clickText("Edit drawer")
        d.clickText("Experimental features")
        assertEquals(listOf("drawer", "edit drawer", "experimental"), calls)
    }

    @Test fun pickingAnAppForDoubleTapSavesItAndClearingSavesNone() {
        val (activity, d0) = host { }
        installApp(activity, "com.example.mail", "Mail")
        installApp(activity, context.packageName, "This launcher")
        val (_, d) = host { AppPickerScreen(gestureId = "DOUBLE_TAP", onBack = {}) }
        d.awaitText("Mail")
        assertNull(d.findText("This launcher"))
        d.clickText("Mail")
        assertEquals(GestureAction.LaunchApp("com.example.mail"), getGestureAction(context, GestureId.DOUBLE_TAP))

        d.clickText("Clear")
        assertEquals(GestureAction.None, getGestureAction(context, GestureId.DOUBLE_TAP))
    }

    @Test fun gestureCardPicksAnActionAndHandsPickAppToTheCaller() {
        setGestureAction(context, GestureId.SWIPE_RIGHT, GestureAction.None)
        val picked = mutableListOf<GestureId>()
        val (_, d) = host { SettingsScreen(onGestureAppPickerClick = { picked += it }) }
        d.clickText("Home Screen Gestures")
        d.frames(20)
        d.clickText("Swipe down")
        d.clickText("Quick settings")
        d.frames(30)
        assertEquals(GestureAction.OpenQuickSettings, getGestureAction(context, GestureId.SWIPE_DOWN))

        d.click(d.allWithText("Nothing").first())
        d.frames(10)
        d.clickText("Pick app")
        assertEquals(listOf(GestureId.SWIPE_RIGHT), picked)
    }
}
