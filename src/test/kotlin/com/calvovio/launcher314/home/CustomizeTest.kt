/*
 * Robolectric UI tests of the app customize dialog, the icon-pack browser and the folder customize
 * dialog, reached from the home screen as the launcher. Each test seeds the home data and two apps
 * and starts MainActivity. It opens a dialog through a long press or a folder menu, changes
 * settings by running semantics actions, and waits with waitFor because applying reloads apps on a
 * background thread. Results are checked three ways: through stored customizations, through files
 * in the icon directories, and through pixels, sizes and text styles read from the rendered home.
 * Each test ends by resetting and checking that the stored values and files are removed.
 */
package com.calvovio.launcher314.home

import com.calvovio.launcher314.IconPackResources
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.helpers.FontManager
import com.calvovio.launcher314.installFont
import com.calvovio.launcher314.settings.awaitUntil
import com.calvovio.launcher314.startMainActivity
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.setIconTextSizePercent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowToast
import java.io.File

private const val PACK = "com.example.iconpack"

/** The app customize dialog and the icon-pack browser, reached from the home screen's app menu. */
@RunWith(RobolectricTestRunner::class)
class CustomizeTest {
    /**
     * Assigned in start(). context reads it, so neither may be used before start() runs.
     */
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    private val context: Context get() = activity

    /**
     * By default only com.a is on the home. com.b is installed so a folder can hold it.
     */
    private fun start(data: HomeScreenData = HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0)))) {
        val app = ApplicationProvider.getApplicationContext<Context>()
        installApp(app, "com.a", "Alpha")
        installApp(app, "com.b", "Beta")
        saveHomeScreenData(app, data)
        startMainActivity(asHome = true).let { (main, driver) -> activity = main; d = driver } // as the home launcher
        d.frames(10)
    }

    /** Waits up to 15 s of real time: an apply reloads the apps on a background thread; on a time-out it tells where each thread is. */
    private fun waitFor(what: String, check: () -> Boolean) {
        // awaitUntil may return without the condition holding. The check runs again so that a
        // time-out fails with all on-screen texts and up to 25 frames of each thread's stack.
        d.awaitUntil(15_000, check)
        if (!check()) error("timed out waiting for $what; texts=${d.texts()}; threads=" +
            Thread.getAllStackTraces().entries.joinToString("\n") { (t, st) -> "${t.name} ${t.state}: " + st.take(25).joinToString(" < ") })
    }

    /** Runs a node's click action: the dialog's lower sections may sit below its scrolled view. */
    private fun act(text: String) { d.byText(text).config[SemanticsActions.OnClick].action!!(); d.frames(2) }

    private fun openCustomize(label: String) {
        // A long press on the cell opens its menu, which holds "Customize app".
        d.longPress(d.byText(label).boundsInRoot.center); d.frames(3)
        d.clickText("Customize app")
        waitFor("the dialog") { d.findText("Apply") != null }
    }

    /** Clicks colour [i] of the open section's colour row (its unlabelled swatches, left to right). */
    private fun swatch(i: Int) = d.nodes().filter { it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Text) == null }
        .filter { it.size.width == it.size.height }.sortedBy { it.positionInRoot.x }[i].config[SemanticsActions.OnClick].action!!().also { d.frames(2) }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun customizingLabelShapeTintSizesFontAndColourShowsThemOnTheHomeAndWritesTheShapedIconThenResetRemovesIt() {
        installFont("Roboto.ttf")
        setIconTextSizePercent(ApplicationProvider.getApplicationContext(), 150)
        start()
        val customIcon = File(getCustomIconsDir(context), "com.a.png")
        // A solid 48×48 custom icon gives the shape mask something to cut. Its corners should then
        // differ from the centre.
        customIcon.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        openCustomize("Alpha")
        // The first text field in the dialog is the label.
        val field = d.nodes().first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Ace")); d.frames(2)
        d.clickText("circle"); d.frames(2)
        act("Tint"); d.advance(400); swatch(0)
        act("Size"); d.advance(400)
        // The first two slider nodes are taken in tree order: icon size, then text size.
        val (iconSize, textSize) = d.nodes().filter { it.config.contains(SemanticsActions.SetProgress) }
        iconSize.config[SemanticsActions.SetProgress].action!!(50f); textSize.config[SemanticsActions.SetProgress].action!!(100f)
        act("Label style"); d.advance(400); swatch(3)
        act("Font: Default"); d.clickText("Roboto")
        d.clickText("Apply")
        waitFor("the new label") { d.findText("Ace") != null && d.findText("Apply") == null }
        val shaped = File(context.filesDir, "shaped_exp_icons/com.a.png")
        assertTrue(shaped.exists())
        assertEquals("circle", loadAppCustomizations(context).customizations["com.a"]?.shapeExp)
        // The home shows the shaped icon (clear corners) tinted red, 50% of 52dp, and the label 12sp (100% over the settings' 150%), green, in the font.
        val icon = d.byDescription("Alpha").boundsInRoot
        // 26dp is half of 52dp. At density 2 that is 52 px, with 1 px of tolerance.
        assertEquals(26f * context.resources.displayMetrics.density, icon.width, 1f)
        assertEquals(0xFFE53935.toInt(), d.pixel(icon.center))
        // Two pixels in from the corner lies outside the circle, so the tint colour must not
        // appear there.
        assertNotEquals(0xFFE53935.toInt(), d.pixel(icon.topLeft + Offset(2f, 2f)))
        val label = d.style("Ace")
        // toArgb gives a signed Int, and toLong keeps the sign. Masking with 0xFFFFFFFF keeps the
        // low 32 bits, so the result compares with the unsigned Long literal.
        assertEquals(listOf(12f, 0xFF43A047), listOf(label.fontSize.value, label.color.toArgb().toLong() and 0xFFFFFFFF))
        assertEquals(FontManager.fontFamily(context, "Roboto.ttf"), label.fontFamily)

        // Reset also takes back a detach from the grid and an icon text set in the same dialog.
        openCustomize("Ace")
        // Taps 24dp right of the label's bounds, on that row, to flip its switch.
        d.byText("Detach from grid").boundsInRoot.let { d.tap(Offset(it.right + 24 * context.resources.displayMetrics.density, it.center.y)) }
        act("Icon as text"); d.advance(400)
        // The last text field is the icon-text field that the section just opened.
        d.nodes().last { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("A")); d.frames(2)
        d.clickText("Reset"); d.frames(2)
        d.clickText("Apply")
        waitFor("the app's own label") { d.findText("Alpha") != null && d.findText("Apply") == null }
        // Reset deletes both the shaped file and the custom icon written earlier.
        assertFalse(shaped.exists())
        assertFalse(customIcon.exists())
        assertNull(loadAppCustomizations(context).customizations["com.a"]?.customLabel)
        assertNull(loadAppCustomizations(context).customizations["com.a"]?.labelColor)
        // Checked as not true, so either false or a missing entry passes.
        assertNotEquals(true, loadAppCustomizations(context).customizations["com.a"]?.detachedFromGrid)
        assertNull(loadAppCustomizations(context).customizations["com.a"]?.iconText)
    }

    @Test fun applyingAPackDrawableThroughTheBrowserWritesTheAppsIcon() {
        start()
        val spm = shadowOf(context.packageManager)
        spm.installPackage(PackageInfo().apply { packageName = PACK; applicationInfo = ApplicationInfo().apply { packageName = PACK; name = PACK } })
        spm.addResolveInfoForIntent(Intent("org.adw.launcher.THEMES"), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = PACK; name = "$PACK.Themes"
                applicationInfo = ApplicationInfo().apply { packageName = PACK; name = PACK; nonLocalizedLabel = "Blue Pack" }
            }
        })
        // The appfilter maps com.a's Main activity to mail_icon, a 48 px bitmap.
        ShadowPackageManager.resources[PACK] = IconPackResources(context, PACK,
            """<resources><item component="ComponentInfo{com.a/com.a.Main}" drawable="mail_icon"/></resources>""", mapOf("mail_icon" to (0xFF2060C0.toInt() to 48)))

        openCustomize("Alpha")
        act("Icon"); d.advance(400)
        act("Icon pack")
        waitFor("the pack list") { d.findText("Blue Pack") != null && d.findText("System Icons (Default)") != null }
        d.clickText("Blue Pack")
        // byDescription throws while the node is absent, so runCatching turns that into false.
        waitFor("the suggested drawable") { d.findText("Suggested") != null && runCatching { d.byDescription("mail_icon") }.isSuccess }
        assertNotNull(d.findText("All icons (1)"))
        d.click(d.byDescription("mail_icon"))
        val icon = File(getCustomIconsDir(context), "com.a.png")
        // The file is written on another thread, and the browser then closes. The test waits for
        // both.
        waitFor("the icon file and the browser closing") { icon.exists() && d.findText("Blue Pack") == null }
        assertEquals(48, BitmapFactory.decodeFile(icon.absolutePath).width)
        assertTrue(ShadowToast.showedToast("Applied mail_icon from Blue Pack"))
        // Applies the dialog; the colour at the centre of the app's icon on the home.
        val appliedIcon = {
            d.clickText("Apply")
            waitFor("the dialog to close") { d.findText("Apply") == null }
            d.frames(5); d.byDescription("Alpha").boundsInRoot.center.let { org.jetbrains.skia.Bitmap.makeFromImage(d.frame()).getColor(it.x.toInt(), it.y.toInt()) }
        }
        assertEquals(0xFF2060C0.toInt(), appliedIcon())

        // A picture picked after the pack drawable shows on the home once applied; Reset brings back the app's own icon.
        val picture = File(context.cacheDir, "red.png").apply { outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE02020.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        openCustomize("Alpha")
        act("Icon"); d.advance(400)
        act("Change icon")
        d.clickText("Choose a picture")
        // Answers the picker's started intent with RESULT_OK and a file URI for the red picture.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // runCatching also covers a decode that returns null while the file is still being
        // written.
        waitFor("the picture imported") { runCatching { BitmapFactory.decodeFile(icon.absolutePath).getPixel(0, 0) }.getOrNull() == 0xFFE02020.toInt() }  // read while it is written
        assertEquals(0xFFE02020.toInt(), appliedIcon())
        openCustomize("Alpha")
        d.clickText("Reset"); d.frames(2)
        // After Reset the centre shows neither the picture's colour nor the pack drawable's
        // colour.
        assertTrue(appliedIcon() !in listOf(0xFFE02020.toInt(), 0xFF2060C0.toInt()))
    }

    @Test fun customizingAFolderFromItsMenuSavesUnderItsIdShowsOnItsCellAndHeaderAndResetDeletesItsIcon() {
        start(HomeScreenData(folders = listOf(HomeFolder("f1", "Tools", 0, 0, listOf("com.a", "com.b")))))
        // A one-byte file, enough to check that Reset deletes the folder's icon.
        val folderIcon = File(getCustomIconsDir(context), "folder_f1.png").apply { writeBytes(byteArrayOf(1)) }
        // The popup counts as open once its "Folder menu" button exists.
        val popupOpen = { runCatching { d.byDescription("Folder menu") }.isSuccess }
        // The folder is clicked only if its popup is not already open. A second click would close
        // it again.
        val openDialog = { label: String ->
            if (!popupOpen()) d.clickText(label)
            waitFor("the folder popup", popupOpen)
            d.click(d.byDescription("Folder menu")); d.frames(3)
            d.clickText("Customize folder")
            waitFor("the folder dialog") { d.findText("Save") != null }
            // The header menu fades out over the dialog.
            d.advance(400)
        }
        openDialog("Tools")
        act("Label"); d.advance(400)
        val field = d.nodes().last { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Kit")); d.frames(2)
        act("Shape and tint"); d.advance(400); swatch(0)
        d.clickText("Save")
        waitFor("the dialog to close") { d.findText("Save") == null }
        // Folder settings are stored under the folder's id, not under a package name.
        assertEquals("Kit", loadAppCustomizations(context).customizations["f1"]?.customLabel)
        // The popup's header and the home cell show the label; the cell's icon has the red tint behind its previews.
        assertNull(d.findText("Tools"))
        // A tap in the top-left corner closes the popup so the home cell can be read.
        d.tap(Offset(4f, 4f)); d.frames(5)
        val label = d.byText("Kit").boundsInRoot
        val density = context.resources.displayMetrics.density
        // 24dp left of the label's centre and 26dp above its top lies on the folder icon's tinted
        // background.
        assertEquals(0xFFE53935.toInt(), d.pixel(Offset(label.center.x - 24 * density, label.top - 26 * density)))

        openDialog("Kit")
        d.clickText("Reset"); d.frames(2)
        // Reset deletes the icon file at once, before Save is pressed.
        assertFalse(folderIcon.exists())
        d.clickText("Save")
        waitFor("the dialog to close") { d.findText("Save") == null }
        assertNull(loadAppCustomizations(context).customizations["f1"]?.customLabel)
    }
}
