package com.calvovio.launcher314.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getIconSizePercent
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.data.getSettingsSelectedTab
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.setGestureAction
import com.calvovio.launcher314.data.setHiddenApps
import com.calvovio.launcher314.data.setSettingsSelectedTab
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.tapInView
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.calvovio.launcher314.widgets.HoldEventThread
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SettingsScreenTest {
    @get:Rule val eventThread = HoldEventThread()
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

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun changingTheIconShapeSavesItAndClearsBothShapedCachesAndTheShapeColourAndTextSizeReachTheHomeAndDrawer() {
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

        // Text size to 150%, then the third background colour (black), 28dp swatches 8dp apart after the 32dp selected "none",
        // at 50% (its thumb at the track's right end, taken from just inside).
        val y = d.allWithText("100%")[0].boundsInRoot.top - 28
        d.drag(Offset(d.allWithText("100%")[0].boundsInRoot.center.x, y), Offset(d.allWithText("150%")[0].boundsInRoot.center.x, y))
        d.byText("Icon Background").boundsInRoot.let { d.tap(Offset(it.left + 90, it.bottom + 22)) }
        val y2 = d.allWithText("100%").last().boundsInRoot.top - 28
        d.drag(Offset(d.allWithText("100%").last().boundsInRoot.center.x - 4, y2), Offset(d.allWithText("50%").last().boundsInRoot.center.x, y2))
        installApp(context, "com.example.mail", "Mail")
        // A clear icon, so the background shows through it.
        File(getCustomIconsDir(context), "com.example.mail.png").outputStream().use {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        saveHomeScreenData(context, HomeScreenData(apps = listOf(HomeScreenApp("com.example.mail", 0))))
        val home = startMainActivity(asHome = true).second
        // The icon is cut to a circle (clear corners), on the black background at half strength.
        val icon = home.byDescription("Mail").boundsInRoot
        assertEquals(listOf(0, 0x7F000000), listOf(home.pixel(icon.topLeft + Offset(2f, 2f)), home.pixel(Offset(icon.left + 3, icon.center.y))))
        assertEquals(18f, home.style("Mail").fontSize.value)
        val drawer = startMainActivity(asHome = false, extra = "launcher_preview_drawer").second.apply { awaitText("Mail") }
        assertEquals(18f, drawer.style("Mail").fontSize.value)
        // The drawer's icon (its label the last "Mail", the 52dp icon 4dp above it) is the half-strength black over the half-black scrim.
        val label = drawer.allWithText("Mail").last().boundsInRoot
        assertEquals(0.75f, Color(drawer.pixel(Offset(label.center.x, label.top - 30))).alpha, 0.02f)
    }

    @Test fun theScrollBarsWidthAndColourReachTheDrawer() {
        repeat(80) { installApp(context, "com.example.app$it", "App $it") }
        val (_, d) = fromStart("Scroll Bar / Navigation")
        d.frames(20)
        // Width to 150%, then the fourth colour (green), 28dp swatches 8dp apart after the 32dp selected grey.
        val y = d.allWithText("100%")[0].boundsInRoot.top - 28
        d.drag(Offset(d.allWithText("100%")[0].boundsInRoot.center.x, y), Offset(d.allWithText("150%")[0].boundsInRoot.center.x, y))
        d.byText("Color").boundsInRoot.let { d.tap(Offset(it.left + 126, it.bottom + 22)) }
        val drawer = startMainActivity(asHome = false, extra = "launcher_preview_drawer").second.apply { awaitText("App 0") }
        // The thumb, 4.5dp wide at the right edge, is green where a 3dp one leaves the screen clear.
        val shot = drawer.bitmap()
        assertTrue((0 until shot.height).map { Color(shot.getColor(shot.width - 4, it)) }.any { it.green - it.red > 0.15f && it.green - it.blue > 0.15f })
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
        listOf("Mail", "Maps", "Music", "News").forEach { installApp(context, "com.example.${it.lowercase()}", it) }
        saveHomeScreenData(context, HomeScreenData(apps = listOf(HomeScreenApp("com.example.mail", 0))))
        // The drawer's preview shows the apps, the home's its app; the icon size, taken to 125% beside the home's,
        // moves both previews' labels down by 13dp, is kept, and sizes the drawer's cells (icon and 40dp) and the home's icons.
        val (settings, s) = fromStart()
        s.awaitUntil { s.shown("News") != null }
        val drawerMail = s.shown("Mail")!!.top
        s.clickText("Launcher")
        s.awaitUntil { s.shown("Mail") != null }
        val homeMail = s.shown("Mail")!!.top
        s.dragIconSize(100, 125, 125)
        assertEquals(homeMail + 13f, s.shown("Mail")!!.top, 1f)
        s.clickText("App Drawer")
        s.frames(3)
        assertEquals(drawerMail + 13f, s.shown("Mail")!!.top, 1f)
        s.tapInView("Preview drawer")
        // In drawer mode the preview opens a new MainActivity on the launcher with its drawer open.
        val next = shadowOf(settings).nextStartedActivity
        val drawer = startMainActivity(asHome = false, extra = next.getStringExtra("navigate_to")).second.apply { awaitText("News") }
        assertEquals(105f, drawer.byText("News").boundsInRoot.top - drawer.byText("Maps").boundsInRoot.top, 1f)
        assertEquals(65f, startMainActivity(asHome = true).second.byDescription("Mail").boundsInRoot.width, 1f)
        fromStart("Edit drawer").second.awaitText("Pinned apps")
        // With extended sizes on, the hub's sliders reach 200% and 10 columns.
        fromStart("Experimental features").second.apply { awaitText("Extended grid sizes"); clickText("Extended grid sizes"); clickText("Extended icon sizes") }
        fromStart().second.apply {
            awaitUntil { shown("News") != null }
            dragIconSize(125, 200, 200)
            val four = shown("4")!!
            drag(Offset(four.center.x, four.top - 28), Offset(shown("10")!!.center.x, four.top - 28))
        }
        assertEquals(listOf(200, 10), listOf(getIconSizePercent(context), getGridSize(context)))
    }

    /** Where the node showing [text] lies, when one shows (the other tab's preview is kept at no height). */
    private fun SceneDriver.shown(text: String) = allWithText(text).map { it.boundsInRoot }.firstOrNull { it.height > 0f }

    /** Drags the shown icon size slider's thumb from [from]% to [to]%: its track runs from 6dp below the labels [max] to 50, right of them. */
    private fun SceneDriver.dragIconSize(from: Int, to: Int, max: Int) {
        val top = shown("$max")!!
        fun y(v: Int) = top.top + 6 + (shown("50")!!.top - top.top) * (max - v) / (max - 50f)
        drag(Offset(top.right + 29, y(from)), Offset(top.right + 29, y(to)))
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
