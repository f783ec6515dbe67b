/*
 * Shared helpers for the settings tests, which open MainActivity as from its launcher icon and tap
 * through a path of labels. This installApp only adds a launcher ResolveInfo, with no PackageInfo,
 * unlike the home tests' version. awaitText and awaitUntil poll in real time, rendering a frame
 * after each short sleep, and visible and allWithText query the semantics tree.
 */
package com.calvovio.launcher314.settings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import com.calvovio.launcher314.MainActivity
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.tapInView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity on its settings screen, as from the launcher icon, and taps through [path]. */
internal fun fromStart(vararg path: String): Pair<MainActivity, SceneDriver> {
    val (activity, d) = startMainActivity(asHome = false)
    // Each label is tapped in order, so each one must be on the screen the previous tap led to.
    path.forEach { d.tapInView(it) }
    return activity to d
}

/** Adds a launchable app with [label] to the package manager. */
internal fun installApp(activity: Context, pkg: String, label: String) {
    val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    val info = ResolveInfo().apply {
        nonLocalizedLabel = label
        activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app }
    }
    shadowOf(activity.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info
    )
}

/** Renders frames until [text] shows (work on Dispatchers.IO lands between frames). */
internal fun SceneDriver.awaitText(text: String, timeoutMs: Long = 5000) {
    val end = System.currentTimeMillis() + timeoutMs
    // Sleeping 10 ms of real time lets background work finish before the next frame; the loop ends
    // when the text appears or the deadline passes.
    while (findText(text) == null && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        frame()
    }
    // byText runs once more after the loop, whether the text appeared or the deadline passed.
    byText(text)
}

/** Renders frames until [check] holds. */
internal fun SceneDriver.awaitUntil(timeoutMs: Long = 5000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // Unlike awaitText, this returns silently at the deadline, so the caller has to check the
    // condition itself.
    while (!check() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        frame()
    }
}

/**
 * A node with zero height, such as the preview on the other tab, counts as not visible; no match
 * also gives false.
 */
internal fun SceneDriver.visible(text: String): Boolean = findText(text)?.boundsInRoot?.let { it.height > 0f } == true

/**
 * A node matches when any of its texts equals text exactly; nodes with no Text property count as
 * having none.
 */
internal fun SceneDriver.allWithText(text: String): List<SemanticsNode> = nodes().filter { n ->
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
}
