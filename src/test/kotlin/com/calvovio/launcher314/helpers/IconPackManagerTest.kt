/*
 * Robolectric tests of IconPackManager against a fake icon pack: finding the pack, reading its
 * appfilter entries, matching apps to drawables, writing one drawable as an app's custom icon, and
 * caching or clearing every matched icon. Setup installs the pack and three apps and registers the
 * pack under the themes action and the apps under the launcher intent. It then gives
 * ShadowPackageManager an IconPackResources built from appfilter XML and a map from drawable name
 * to a colour and size pair. Tests read bitmaps back from disk and compare their widths with the
 * sizes in that map.
 */
package com.calvovio.launcher314.helpers

import com.calvovio.launcher314.IconPackResources
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.getCustomIconsDir
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import java.io.File

private const val PACK = "com.example.iconpack"

@RunWith(RobolectricTestRunner::class)
class IconPackManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The resolve entry carries the label "Pack <package>".
     */
    private fun resolveInfo(pkg: String, cls: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = cls
            applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg; nonLocalizedLabel = "Pack $pkg" }
        }
    }

    @Before fun installPackAndApps() {
        val spm = shadowOf(context.packageManager)
        for (pkg in listOf(PACK, "com.example.mail", "com.example.maps", "com.example.notes")) {
            spm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg }
            })
        }
        // Registering under this action is what lets getInstalledIconPacks find the pack in the
        // test below.
        spm.addResolveInfoForIntent(Intent("org.adw.launcher.THEMES"), resolveInfo(PACK, "$PACK.Themes"))
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        spm.addResolveInfoForIntent(launcher, resolveInfo("com.example.mail", "com.example.mail.Inbox"))
        spm.addResolveInfoForIntent(launcher, resolveInfo("com.example.maps", "com.example.maps.Main"))
        spm.addResolveInfoForIntent(launcher, resolveInfo("com.example.notes", "com.example.notes.Main"))
        // There are three entries. Mail uses the full class name, maps the short ".Main" form, and
        // the third names a package that is not installed. Only mail_icon (48 px) and maps_icon
        // (32 px) have bitmaps; missing_icon has none.
        ShadowPackageManager.resources[PACK] = IconPackResources(context, PACK, """
            <resources>
                <item component="ComponentInfo{com.example.mail/com.example.mail.Inbox}" drawable="mail_icon"/>
                <item component="ComponentInfo{com.example.maps/.Main}" drawable="maps_icon"/>
                <item component="ComponentInfo{com.example.gone/.Main}" drawable="missing_icon"/>
            </resources>
        """.trimIndent(), mapOf("mail_icon" to (0xFF2060C0.toInt() to 48), "maps_icon" to (0xFF20A040.toInt() to 32)))
    }

    @Test fun applyingAPackDrawableWritesTheAppsIconAndCachingCountsTheMatches() {
        // Notes has no appfilter entry, but a drawable named outright still applies. The result is
        // written as <package>.png and is 48 px wide, from mail_icon.
        assertTrue(IconPackManager.applyIconPackDrawableToApp(context, "com.example.notes", PACK, "mail_icon"))
        val custom = BitmapFactory.decodeFile(File(getCustomIconsDir(context), "com.example.notes.png").absolutePath)
        assertEquals(48, custom.width)

        // Mail and maps match installed launcher activities, and maps matches through its short
        // ".Main" form. The third entry's package is absent and notes has no entry, which makes 2.
        assertEquals(2, IconPackManager.cacheIconPackIcons(context, PACK))
        val cache = File(context.cacheDir, "icon_pack_cache")
        // Cache files are named by package, so the set has one file per matched app.
        assertEquals(setOf("com.example.mail.png", "com.example.maps.png"), cache.list()!!.toSet())
        assertEquals(32, BitmapFactory.decodeFile(File(cache, "com.example.maps.png").absolutePath).width)
    }

    @Test fun packIsFoundAndReadThroughItsAppfilter() {
        assertEquals(listOf(PACK), IconPackManager.getInstalledIconPacks(context).map { it.packageName })
        assertEquals(
            listOf("mail_icon", "maps_icon", "missing_icon"),
            IconPackManager.getIconPackDrawables(context, PACK).map { it.drawableName }
        )
        assertEquals("maps_icon", IconPackManager.findMatchingDrawableName(context, PACK, "com.example.maps"))
        // An app with no appfilter entry gets null, and so does a package that was never
        // registered as a pack.
        assertNull(IconPackManager.findMatchingDrawableName(context, PACK, "com.example.notes"))
        assertNull(IconPackManager.findMatchingDrawableName(context, "com.example.notapack", "com.example.maps"))
    }

    @Test fun aMissingDrawableWritesNothingAndClearingEmptiesTheCache() {
        // missing_icon has no bitmap, so the call returns false and writes no file.
        assertFalse(IconPackManager.applyIconPackDrawableToApp(context, "com.example.notes", PACK, "missing_icon"))
        assertFalse(File(getCustomIconsDir(context), "com.example.notes.png").exists())

        IconPackManager.cacheIconPackIcons(context, PACK)
        IconPackManager.clearIconPackCache(context)
        // Clearing removes the cache directory itself, not only its files.
        assertFalse(File(context.cacheDir, "icon_pack_cache").exists())
        // A package that is not a pack caches 0 icons.
        assertEquals(0, IconPackManager.cacheIconPackIcons(context, "com.example.notapack"))
    }
}
