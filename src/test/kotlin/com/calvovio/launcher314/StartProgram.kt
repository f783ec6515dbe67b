package com.calvovio.launcher314

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Installs a launchable app per name, as the system's package manager would list it. */
fun installApps(vararg labels: String) {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    val pm = shadowOf(context.packageManager)
    for (label in labels) {
        val pkg = "com.example." + label.lowercase().replace(" ", "")
        val app = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label; flags = ApplicationInfo.FLAG_INSTALLED }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app; firstInstallTime = 1000L; lastUpdateTime = 1000L })
        val activity = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app; nonLocalizedLabel = label; exported = true }
        pm.addOrUpdateActivity(activity)
        pm.addIntentFilterForActivity(ComponentName(pkg, "$pkg.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/** Imports a font file as the fonts screen would, as files/fonts/[fileName] (a real font from Robolectric's runtime). */
fun installFont(fileName: String) {
    val dir = java.io.File(ApplicationProvider.getApplicationContext<Context>().filesDir, "fonts").apply { mkdirs() }
    val font = MainActivity::class.java.classLoader!!.getResourceAsStream("fonts/ArbutusSlab-Regular.ttf")!!
    font.use { input -> java.io.File(dir, fileName).outputStream().use { input.copyTo(it) } }
}

/** Starts MainActivity as Android would, opening on its launcher icon; with -Dstart.home=true as the home launcher. */
fun startMainActivity(asHome: Boolean, extra: String? = null): Pair<MainActivity, SceneDriver> {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    val intent = Intent(Intent.ACTION_MAIN).setClass(context, MainActivity::class.java)
        .addCategory(if (asHome) Intent.CATEGORY_HOME else Intent.CATEGORY_LAUNCHER)
    extra?.let { intent.putExtra("navigate_to", it) }
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    val driver = SceneDriver(activity.composeScene!!)
    driver.frames(30)
    return activity to driver
}

/**
 * The README's start command: `mvn -B test -Dtest=StartProgram` (add `-Dstart.home=true` to start as the
 * home launcher) starts MainActivity with a few installed apps, saves what it shows to
 * target/start.png and prints its texts; as home it then swipes the drawer up (target/start-drawer.png).
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @Test fun start() {
        installApps("Calculator", "Camera", "Maps")
        val asHome = System.getProperty("start.home") == "true"
        val (_, screen) = startMainActivity(asHome)
        screen.savePng("target/start.png")
        println("Shown texts: " + screen.texts())
        if (!asHome) {
            assertTrue(screen.findText("Settings") != null)
            return
        }
        // The drawer is a swipe up away.
        val size = screen.nodes().first().boundsInRoot
        screen.drag(Offset(size.width / 2, size.height * 0.8f), Offset(size.width / 2, size.height * 0.1f), steps = 8)
        screen.advance(800)
        screen.savePng("target/start-drawer.png")
        println("After a swipe up: " + screen.texts())
        assertTrue(screen.findText("Calculator") != null)
    }
}

/** Scrolls the screen until [text] is in view, then taps it, as a user reaches an entry further down. */
fun SceneDriver.tapInView(text: String) {
    val screen = nodes().first().boundsInRoot
    repeat(20) {
        val node = byText(text) // its bounds are clipped to what shows; its position is not
        val at = node.positionInRoot + Offset(node.size.width / 2f, node.size.height / 2f)
        if (at.y in screen.top + 80f..screen.bottom - 80f) { tap(at); frames(60); return } // screen changes fade in over 700 ms
        val dy = (at.y - screen.center.y).coerceIn(-screen.height / 3, screen.height / 3)
        // Along the left edge, clear of the sliders, which keep a drag to themselves.
        fingerDrag(Offset(screen.left + 6f, screen.center.y + dy / 2), Offset(screen.left + 6f, screen.center.y - dy / 2))
        frames(20)
    }
    error("'$text' never came into view")
}

private var fingerTime = 1_000_000L

/** A finger drag: scrollables on desktop Compose ignore mouse drags, which is what [SceneDriver.drag] sends. */
@OptIn(InternalComposeUiApi::class)
internal fun SceneDriver.fingerDrag(from: Offset, to: Offset, steps: Int = 10) {
    fun send(type: PointerEventType, p: Offset) =
        scene.scene.sendPointerEvent(type, p, timeMillis = fingerTime.also { fingerTime += 16 }, type = PointerType.Touch)
    send(PointerEventType.Press, from); frame()
    for (i in 1..steps) { send(PointerEventType.Move, from + (to - from) * (i / steps.toFloat())); frame() }
    send(PointerEventType.Release, to)
}

/** Centre of home grid cell ([column], [row]): 8dp padding, then the grid above the page dots, dock and bottom spacer. */
internal fun SceneDriver.homeCellCenter(column: Int, row: Int): Offset {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val density = context.resources.displayMetrics.density
    val root = nodes().first().boundsInRoot
    val w = (root.width - 16 * density) / getHomeGridSize(context)
    val h = (root.height - (8 + 52 + 28 + 18) * density - 16 * density) / getHomeGridRows(context)
    return Offset(8 * density + w * (column + 0.5f), 8 * density + h * (row + 0.5f))
}
