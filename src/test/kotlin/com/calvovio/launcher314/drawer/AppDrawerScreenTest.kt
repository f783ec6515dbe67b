package com.calvovio.launcher314.drawer

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.DrawerData
import com.calvovio.launcher314.data.SortOption
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.getDrawerSortAscending
import com.calvovio.launcher314.data.getDrawerSortOption
import com.calvovio.launcher314.data.loadDrawerData
import com.calvovio.launcher314.data.saveDrawerData
import com.calvovio.launcher314.ui.drawer.AppDrawerScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDrawerScreenTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val apps = listOf("Alpha", "Mango", "Zebra")

    @Before fun install() {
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
        context.getSharedPreferences("app_drawer_settings", 0).edit().putBoolean("auto_launch_search", true).commit()
        val (activity, d) = drawer()
        d.typeInto("ang")
        assertEquals(listOf("Mango"), d.readingOrder(apps))
        d.imeAction()
        assertEquals("com.example.mango", shadowOf(activity).nextStartedActivity.`package`)
    }

    @Test fun searchKeyLaunchesNothingWhenAutoLaunchIsOff() {
        val (activity, d) = drawer()
        d.typeInto("ang")
        d.imeAction()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun sortByInstallTimeReversesWithTheDirectionAndIsRemembered() {
        val (_, d) = drawer()
        d.clickDescription("Menu")
        d.clickText("Name")
        d.clickText("Install time")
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
        d.longPress(d.center("Alpha"))
        d.clickText("Select")
        d.advance(300)
        d.clickText("Zebra")
        d.longPress(d.center("Zebra"))
        d.clickText("Create folder")
        val folder = loadDrawerData(context).folders.single()
        assertEquals(listOf("com.example.alpha", "com.example.zebra"), folder.appPackageNames)
        assertEquals(listOf("Mango"), d.readingOrder(apps))

        val (_, again) = drawer()
        again.clickText("Folder")
        again.advance(400)
        assertTrue(again.findText("Alpha") != null && again.findText("Zebra") != null)
    }

    @Test fun draggingAnAppOutOfAFolderToTheDropZoneHandsItToHome() {
        saveDrawerData(context, DrawerData(listOf(AppFolder(id = "f1", name = "Folder", appPackageNames = listOf("com.example.alpha", "com.example.mango")))))
        val handed = mutableListOf<Any>()
        var dropped = false
        val (_, d) = host {
            AppDrawerScreen(onOpenSettings = {}, onDragToHome = { item, _ -> handed += item }, onDragToHomeDrop = { dropped = true })
        }
        d.clickText("Folder")
        d.advance(400)
        val from = d.center("Alpha")
        d.press(from); d.frame()
        d.advance(700)
        for (i in 1..20) d.moveTo(Offset(from.x, from.y + (20f - from.y) * i / 20f))
        d.advance(800)
        d.moveTo(Offset(from.x + 2f, 20f))
        d.release(Offset(from.x + 2f, 20f))
        assertEquals(listOf("com.example.alpha"), handed.map { (it as com.calvovio.launcher314.data.AppInfo).packageName })
        assertTrue(dropped)
    }

    @Test fun droppingAFolderOntoItsOwnSubFolderIsRefused() {
        val outer = AppFolder(id = "outer", name = "Outer", appPackageNames = listOf("com.example.alpha", folderEntry("inner")))
        val inner = AppFolder(id = "inner", name = "Inner", appPackageNames = listOf("com.example.mango"))
        val other = AppFolder(id = "other", name = "Other", appPackageNames = listOf("com.example.zebra"))
        saveDrawerData(context, DrawerData(listOf(outer, inner, other)))
        val (_, d) = drawer()
        d.longPress(d.center("Outer"))
        d.clickText("Inner")
        d.advance(500)
        assertEquals(listOf(outer, inner, other), loadDrawerData(context).folders)
        d.longPress(d.center("Other"))
        d.clickLastText("Outer")
        assertEquals(outer.appPackageNames + folderEntry("other"), loadDrawerData(context).folders.first { it.id == "outer" }.appPackageNames)
    }
}
