/*
 * Tests under Robolectric how home screen, drawer and customization data are kept in files. They
 * check that saved data reads back equal and that saving bumps a global version counter. They also
 * check that missing or broken files load as empty defaults, and that files from before newer
 * fields existed still load.
 */
package com.calvovio.launcher314.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherStorageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun savedHomeScreenLoadsBackTheSameAndBumpsTheVersion() {
        // Covers a user serial, a folder entry, an empty slot inside a folder, and a dock folder
        // with a page.
        val data = HomeScreenData(
            apps = listOf(HomeScreenApp("com.a", position = 3, page = 1, userSerial = 10L), HomeScreenApp("folder:f1", 0)),
            dockApps = listOf(DockApp("com.b", position = 0)),
            folders = listOf(HomeFolder(id = "f1", name = "Games", position = 0, appPackageNames = listOf("com.c", "", "com.d"))),
            dockFolders = listOf(DockFolder(id = "d1", name = "Tools", position = 2, page = 1, appPackageNames = listOf("com.e")))
        )
        // The version counter is global and outlives tests, so only the increase by one is
        // checked.
        val before = HomeScreenDataVersion.state.intValue
        saveHomeScreenData(context, data)
        assertEquals(data, loadHomeScreenData(context))
        assertEquals(before + 1, HomeScreenDataVersion.state.intValue)
    }

    @Test fun missingOrDamagedFilesLoadEmpty() {
        // A fresh files directory has no data files, so both loads return defaults.
        assertEquals(HomeScreenData(), loadHomeScreenData(context))
        assertEquals(DrawerData(), loadDrawerData(context))
        // Truncated JSON must load as empty rather than throw.
        File(context.filesDir, "home_screen.json").writeText("{\"apps\": [")
        assertEquals(HomeScreenData(), loadHomeScreenData(context))
    }

    @Test fun olderFilesWithoutNewerFieldsStillLoad() {
        // The file lacks folders, page and userSerial and has an unknown "extra" key. The key is
        // ignored and defaults fill the gaps: page 0 and a null userSerial.
        File(context.filesDir, "home_screen.json").writeText(
            """{"apps":[{"packageName":"com.a","position":1}],"dockApps":[{"packageName":"com.b","position":0}],"extra":1}"""
        )
        val loaded = loadHomeScreenData(context)
        assertEquals(listOf(HomeScreenApp("com.a", 1, 0, null)), loaded.apps)
        assertEquals(listOf(DockApp("com.b", 0)), loaded.dockApps)
        assertEquals(emptyList<HomeFolder>(), loaded.folders)
    }

    @Test fun customizationsAndDrawerFoldersAreKeptAcrossLoads() {
        var custs = loadAppCustomizations(context)
        // Each call saves and returns the updated map; a sizePercent of 110 reads back as
        // iconSizePercent.
        custs = setCustomization(context, custs, "com.a", AppCustomization(customLabel = "Mail", sizePercent = 110))
        custs = setCustomization(context, custs, "f1", AppCustomization(folderGridColumns = 3))
        val loaded = loadAppCustomizations(context)
        assertEquals(custs, loaded)
        assertEquals(110, loaded.customizations["com.a"]?.iconSizePercent)

        // A drawer folder holding both an app and a nested folder entry must survive a save and
        // load.
        val drawer = DrawerData(listOf(AppFolder(id = "x", name = "Work", appPackageNames = listOf("com.a", folderEntry("y")))))
        saveDrawerData(context, drawer)
        assertEquals(drawer, loadDrawerData(context))
    }
}
