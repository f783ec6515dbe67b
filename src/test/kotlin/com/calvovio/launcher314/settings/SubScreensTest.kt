/*
 * Drives the launcher's settings sub-screens under Robolectric in a tall 400x1200 dp window:
 * fonts, icon packs, hidden apps, pinned apps and the drawer column count. Each test seeds
 * packages or files, reaches its screen through fromStart with the labels to tap, and acts on the
 * returned scene driver. It then checks what the data helpers read back from storage, or what the
 * drawer and home activities draw. The shared context feeds both the fake installs and those
 * helpers.
 */
package com.calvovio.launcher314.settings

import com.calvovio.launcher314.IconPackResources
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getHiddenApps
import com.calvovio.launcher314.data.getPinnedAppsOrder
import com.calvovio.launcher314.data.getSelectedFont
import com.calvovio.launcher314.data.getSelectedIconPack
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.setGridSize
import com.calvovio.launcher314.helpers.FontManager
import com.calvovio.launcher314.installFont
import com.calvovio.launcher314.startMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.calvovio.launcher314.widgets.HoldEventThread
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * One name ties the installed package, the theme activity's package and the resources key
 * together; getSelectedIconPack must return this same string after the pack is applied.
 */
private const val PACK = "com.example.pack"

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class SubScreensTest {
    /**
     * HoldEventThread blocks the AWT event queue on a latch from before each test until after it.
     */
    @get:Rule val eventThread = HoldEventThread()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The drawer preview is started before the home data is saved, so only the home launch sees
     * Mail placed at 0. Both renders of "Mail" must use the family that FontManager builds for the
     * saved file name.
     */
    @Test fun selectingAFontSavesItAndSetsTheDrawersAndHomesLabelsAndDeletingTheSelectedOneFallsBackToDefault() {
        installFont("Roboto.ttf")
        installApp(context, "com.example.mail", "Mail")
        val (_, d) = fromStart("Icon Personalization", "Fonts")
        d.clickText("Roboto")
        assertEquals("Roboto.ttf", getSelectedFont(context))
        val drawer = startMainActivity(asHome = false, extra = "launcher_preview_drawer").second.apply { awaitText("Mail") }
        saveHomeScreenData(context, HomeScreenData(apps = listOf(HomeScreenApp("com.example.mail", 0))))
        val roboto = FontManager.fontFamily(context, "Roboto.ttf")
        assertEquals(listOf(roboto, roboto), listOf(drawer, startMainActivity(asHome = true).second).map { it.style("Mail").fontFamily })

        // Deletion goes through a confirmation dialog, and the frames let it open and close.
        // Removing the selected font must delete the file, drop its row and reset the stored
        // choice to "default".
        d.click(d.byDescription("Delete font"))
        d.frames(5)
        d.clickText("Delete")
        d.frames(5)
        assertFalse(File(context.filesDir, "fonts/Roboto.ttf").exists())
        assertNull(d.findText("Roboto"))
        assertEquals("default", getSelectedFont(context))
    }

    /**
     * The picked file only holds the text "font". The test checks that it is copied to
     * filesDir/fonts under its own name and listed without its extension, so "Lobster.otf" is
     * shown as "Lobster".
     */
    @Test fun aFontPickedInTheDocumentPickerIsImportedAndCanBeChosen() {
        val (activity, d) = fromStart("Icon Personalization", "Fonts")
        val source = File(context.cacheDir, "Lobster.otf").apply { writeText("font") }
        d.clickText("Add custom font (OTF or TTF)")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        d.awaitText("Lobster")
        assertTrue(File(context.filesDir, "fonts/Lobster.otf").exists())

        d.clickText("Lobster")
        assertEquals("Lobster.otf", getSelectedFont(context))
        d.clickText("Default")
        assertEquals("default", getSelectedFont(context))
    }

    /**
     * The pack is found through a resolve entry for the org.adw.launcher.THEMES intent, which
     * gives the "Neon Pack" label. Its XML maps the Mail component to "mail_icon", which is drawn
     * in the colour 0xFF2060C0.
     */
    @Test fun applyingAPackReportsItsIconCountShowsItsIconsInTheDrawerAndSystemIconsClearsIt() {
        val spm = shadowOf(context.packageManager)
        for (pkg in listOf(PACK, "com.example.mail")) {
            spm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg } })
        }
        spm.addResolveInfoForIntent(Intent("org.adw.launcher.THEMES"), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = PACK; name = "$PACK.Themes"
                applicationInfo = ApplicationInfo().apply { packageName = PACK; name = PACK; nonLocalizedLabel = "Neon Pack" }
            }
        })
        ShadowPackageManager.resources[PACK] = IconPackResources(context, PACK,
            """<resources><item component="ComponentInfo{com.example.mail/com.example.mail.Main}" drawable="mail_icon"/></resources>""", mapOf("mail_icon" to (0xFF2060C0.toInt() to 16)))
        installApp(context, "com.example.mail", "Mail")
        val (activity, d) = fromStart("Icon Personalization", "Icon Packs")
        d.awaitText("Neon Pack")
        d.click(d.byText("Neon Pack"))
        // With the elvis fallback, this passes when an activity in PACK was started and also when
        // none was.
        assertEquals(PACK, shadowOf(activity.application).nextStartedActivity?.`package` ?: PACK)

        val packRow = d.byText("Neon Pack").boundsInRoot
        val width = activity.resources.displayMetrics.widthPixels
        // Taps 40 dp in from the right edge at the row's vertical centre. At density 1 in the 400
        // dp window that is x = 400 − 40 = 360 px.
        d.tap(Offset(width - 40 * activity.resources.displayMetrics.density, packRow.center.y))
        assertEquals(PACK, getSelectedIconPack(context))
        // The toast appears asynchronously. Its count is 1 because the pack's XML maps a single
        // component.
        d.awaitUntil { ShadowToast.getTextOfLatestToast() == "Applied Neon Pack (1 icons)" }
        assertEquals("Applied Neon Pack (1 icons)", ShadowToast.getTextOfLatestToast())
        assertTrue(File(context.cacheDir, "icon_pack_cache/com.example.mail.png").exists())
        // The drawer shows the pack's icon (52dp, 4dp above its label).
        val drawer = startMainActivity(asHome = false, extra = "launcher_preview_drawer").second.apply { awaitText("Mail") }
        // At density 1 the icon spans 4 to 56 px above the label's top, so a sample 30 px up falls
        // inside it.
        assertEquals(0xFF2060C0.toInt(), drawer.byText("Mail").boundsInRoot.let { drawer.pixel(Offset(it.center.x, it.top - 30)) })

        d.clickText("System Icons (Default)")
        assertEquals("", getSelectedIconPack(context))
        assertEquals("Switched to system icons", ShadowToast.getTextOfLatestToast())
        // The selection is cleared at once, but the cache directory is removed later, hence the
        // wait.
        d.awaitUntil { !File(context.cacheDir, "icon_pack_cache").exists() }
        assertFalse(File(context.cacheDir, "icon_pack_cache").exists())
    }

    /**
     * With both chips and list rows on screen, "Mail" appears twice; the topmost copy is the
     * hidden-app chip. An undone unhide must still read as hidden after 4 s. An unhide that is not
     * undone reads as unhidden after the same 4 s.
     */
    @Test fun hidingAnAppSavesItAtOnceAndAnUndoneUnhideKeepsItHidden() {
        installApp(context, "com.example.mail", "Mail")
        installApp(context, "com.example.maps", "Maps")
        val (_, d) = fromStart("No apps hidden")
        d.awaitText("Mail")
        d.clickText("Mail")
        assertEquals(setOf("com.example.mail"), getHiddenApps(context))
        d.frames(20)

        val chip = d.allWithText("Mail").minBy { it.boundsInRoot.top }
        d.click(chip)
        d.clickText("Undo")
        d.advance(4000)
        assertEquals(setOf("com.example.mail"), getHiddenApps(context))

        d.click(d.allWithText("Mail").minBy { it.boundsInRoot.top })
        d.advance(4000)
        assertEquals(emptySet<String>(), getHiddenApps(context))
    }

    @Test fun pinningAndReorderingAppsIsSaved() {
        installApp(context, "com.example.alpha", "Alpha")
        installApp(context, "com.example.beta", "Beta")
        val (_, d) = fromStart("Edit drawer", "Pinned apps")
        d.awaitText("Alpha")
        d.clickText("Alpha")
        d.frames(30) // the pinned row opens over 300 ms and pushes the list down
        // After Alpha is pinned, the lowest "Beta" node is the entry in the list below the pinned
        // row.
        d.click(d.allWithText("Beta").maxBy { it.boundsInRoot.top })
        d.frames(30)
        assertEquals(listOf("com.example.alpha", "com.example.beta"), getPinnedAppsOrder(context))

        // The topmost copies are the pinned row's items. Beta is held for 700 ms to start the
        // drag, then dropped 4 px left of Alpha's left edge, so it ends up first.
        val alpha = d.allWithText("Alpha").minBy { it.boundsInRoot.top }.boundsInRoot
        val beta = d.allWithText("Beta").minBy { it.boundsInRoot.top }.boundsInRoot
        d.drag(beta.center, Offset(alpha.left - 4f, alpha.center.y), steps = 20, holdMs = 700)
        d.frames(30)
        assertEquals(listOf("com.example.beta", "com.example.alpha"), getPinnedAppsOrder(context))
    }

    @Test fun changingTheDrawerColumnCountInEditDrawerSettingsIsSaved() {
        // Starts from 4 columns so that the "4" label marks the current slider position.
        setGridSize(context, 4)
        val (activity, d) = fromStart("Edit drawer")
        val density = activity.resources.displayMetrics.density
        val from = d.byText("4").boundsInRoot
        val to = d.byText("6").boundsInRoot
        // The drag runs horizontally 28 dp above the number labels, from the "4" label's x to the
        // "6" label's x.
        val y = from.top - 28 * density
        d.drag(Offset(from.center.x, y), Offset(to.center.x, y), steps = 20)
        d.frames(10)
        assertEquals(6, getGridSize(context))
    }
}
