/*
 * Covers listing, loading and launching apps under Robolectric. installLauncherApp registers a
 * package whose activity has a MAIN/LAUNCHER filter in the shadow package manager, and @Before
 * installs two such apps. The tests then check that getInstalledApps sorts and fills metadata and
 * icon files, and that the drawer cache returns what it was given. They also check that
 * loadAvailableApps merges custom icons, customizations and saved shortcuts. Finally, they check
 * that launchApp starts an activity or a shortcut intent and records counts and last-opened times.
 */
package com.calvovio.launcher314.data

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.helpers.ProfileType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Installs a launchable package in Robolectric's package manager. */
internal fun Application.installLauncherApp(pkg: String, label: String, installTime: Long = 1_000L) {
    // The same label goes on the application and on the activity; the listing test expects these
    // labels as app names.
    val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    val activity = ActivityInfo().apply {
        packageName = pkg; name = "$pkg.MainActivity"; applicationInfo = appInfo; nonLocalizedLabel = label; exported = true
    }
    val pm = shadowOf(packageManager)
    // The update time is set one past the install time, so the test can tell the two fields apart
    // (5000 versus 5001).
    pm.installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = appInfo
        firstInstallTime = installTime; lastUpdateTime = installTime + 1
    })
    pm.addOrUpdateActivity(activity)
    // Without the MAIN/LAUNCHER filter, a query for launchable activities would not return this
    // package.
    pm.addIntentFilterForActivity(
        ComponentName(pkg, activity.name),
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
    )
}

@RunWith(RobolectricTestRunner::class)
class AppListTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before fun install() {
        // Zebra is installed first and capitalised, alpha later and in lower case. The expected
        // order alpha, Zebra shows that names sort regardless of case, even though 'Z' comes
        // before 'a' in character codes.
        context.installLauncherApp("com.example.zebra", "Zebra", installTime = 5_000L)
        context.installLauncherApp("com.example.alpha", "alpha", installTime = 7_000L)
    }

    @Test fun installedAppsAreListedByNameWithIconFiles() {
        // The filter keeps only the two test packages, whatever else the package manager reports.
        val apps = getInstalledApps(context).filter { it.packageName.startsWith("com.example.") }
        assertEquals(listOf("alpha", "Zebra"), apps.map { it.name })
        // Index 1 is Zebra, given the order asserted just above.
        val zebra = apps[1]
        assertEquals(5_000L, zebra.installTime)
        assertEquals(5_001L, zebra.lastUpdateTime)
        assertEquals(ProfileType.PERSONAL, zebra.profileType)
        // A personal-profile app has no user serial.
        assertNull(zebra.userSerial)
        // Every listed app must have a non-empty icon file at its iconPath.
        assertTrue(apps.all { File(it.iconPath).length() > 0 })

        // The list is written to the drawer cache and must read back unchanged from disk.
        DrawerAppCache.update(context, apps)
        assertEquals(apps, DrawerAppCache.diskApps(context))
    }

    @Test fun homeListPrefersTheCustomIconAndAddsShortcuts() {
        // A one-byte file named after the package in the custom icons directory; loadAvailableApps
        // must pick it over the extracted icon.
        val custom = File(getCustomIconsDir(context), "com.example.alpha.png").apply { writeBytes(byteArrayOf(1)) }
        setCustomization(context, loadAppCustomizations(context), "com.example.alpha", AppCustomization(customLabel = "A"))
        // The shortcut's packageName is its id, and its intent is stored as a URI string; it is
        // listed after the installed apps.
        saveShortcutApp(context, ShortcutApp("shortcut_dial_1", "Mum", "", Intent(Intent.ACTION_DIAL).toUri(0)))

        val apps = loadAvailableApps(context)
        val alpha = apps.single { it.packageName == "com.example.alpha" }
        assertEquals(custom.absolutePath, alpha.iconPath)
        assertEquals("A", alpha.customization?.customLabel)
        // With no custom icon, the icon path points into the app_icons folder.
        assertTrue(apps.single { it.packageName == "com.example.zebra" }.iconPath.contains("app_icons"))
        assertEquals("Mum", apps.last().name)
        assertEquals(listOf("shortcut_dial_1"), loadShortcutApps(context).map { it.packageName })
    }

    @Test fun launchingStartsTheAppAndCountsTheLaunch() {
        // Both the function and the extension form are called, so the count reaches 2. Counts are
        // keyed by lastOpenedKey(package, null), while last-opened times are keyed by the plain
        // package name.
        launchApp(context, "com.example.zebra", null)
        context.launchApp("com.example.zebra", null)
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.example.zebra", started.component?.packageName)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an Application
        // context.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(2, getLaunchCounts(context)[lastOpenedKey("com.example.zebra", null)])
        assertTrue(getLastOpenedTimes(context).containsKey("com.example.zebra"))
    }

    @Test fun launchingAnUnknownAppStartsNothingAndCountsNothing() {
        // For an unknown package, nothing is started and no count is created.
        launchApp(context, "com.example.gone", null)
        assertNull(shadowOf(context).nextStartedActivity)
        assertTrue(getLaunchCounts(context).isEmpty())
    }

    @Test fun shortcutEntriesStartTheirIntent() {
        // The intent, with its tel: data, is stored through toUri(0); launchApp must rebuild both
        // action and data from that string.
        saveShortcutApp(context, ShortcutApp("shortcut_dial_1", "Mum", "", Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123")).toUri(0)))
        launchApp(context, "shortcut_dial_1", null)
        val started = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:123", started.dataString)
    }
}
