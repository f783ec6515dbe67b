package com.calvovio.launcher314.drawer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.startMainActivity
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.getOrNull

/** Installs a launchable package in Robolectric's package manager. */
internal fun Context.installApp(pkg: String, label: String, installTime: Long = 1_000L) {
    val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    val activity = ActivityInfo().apply {
        packageName = pkg; name = "$pkg.Main"; applicationInfo = appInfo; nonLocalizedLabel = label; exported = true
    }
    val pm = shadowOf(packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = appInfo; firstInstallTime = installTime; lastUpdateTime = installTime
    })
    pm.addOrUpdateActivity(activity)
    pm.addIntentFilterForActivity(
        ComponentName(pkg, activity.name),
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
    )
}

/** Opens the drawer as the program does from settings' "Preview drawer": MainActivity on the launcher, drawer open. */
internal fun drawer(): Pair<ComponentActivity, SceneDriver> =
    startMainActivity(asHome = false, extra = "launcher_preview_drawer").let { (activity, d) -> activity to d.settled() }

/** Starts MainActivity as the home launcher and opens the drawer with a swipe up, as a user does. */
internal fun homeDrawer(): Pair<ComponentActivity, SceneDriver> = startMainActivity(asHome = true).let { (activity, d) -> activity to d.apply {
    val root = nodes().first().boundsInRoot
    drag(Offset(root.width / 2, root.height * 0.8f), Offset(root.width / 2, root.height * 0.1f), steps = 8)
    advance(800)
}.settled() }

private fun SceneDriver.settled(): SceneDriver {
    // The installed-app query runs on Dispatchers.IO: let the full list (this launcher's own entry included) land
    // before cells are located.
    val end = System.currentTimeMillis() + 3000
    while (findText("Launcher314") == null && System.currentTimeMillis() < end) { Thread.sleep(10); frame() }
    frames(5)
    return this
}

internal fun SceneDriver.center(text: String): Offset = byText(text).boundsInRoot.center

/** Texts of [labels] in reading order (top to bottom, left to right) as laid out. */
internal fun SceneDriver.readingOrder(labels: Collection<String>): List<String> =
    labels.mapNotNull { t -> findText(t)?.let { t to it.boundsInRoot } }
        .sortedWith(compareBy({ it.second.top.toInt() / 10 }, { it.second.left }))
        .map { it.first }

/** Types [text] into the [n]th text field on screen (through its semantics, as an IME would). */
internal fun SceneDriver.typeInto(text: String, n: Int = 0) {
    val field = nodes().filter { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetText) }[n]
    field.config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(text))
    frames(5)
}

/** Presses the keyboard's action key (search, done) on the [n]th text field. */
internal fun SceneDriver.imeAction(n: Int = 0) {
    val field = nodes().filter { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnImeAction) }[n]
    field.config[androidx.compose.ui.semantics.SemanticsActions.OnImeAction].action!!()
    frames(5)
}

internal fun SceneDriver.clickDescription(d: String) = click(byDescription(d))

/** Clicks the last node showing [t] (a menu's entry drawn over a cell with the same text). */
internal fun SceneDriver.clickLastText(t: String) = click(nodes().last { n ->
    n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == t }
})
