/*
 * Robolectric tests for the home screen's gestures: swipe up to open the drawer, swipe down to
 * close it or run an action, and double tap to run an action. Each action is set either directly
 * with setGestureAction or by tapping through the settings screen before the home starts.
 * StatusBarManager is replaced by RecordingStatusBarManager, whose static list collects expansion
 * requests for the tests to check. start installs "com.a", saves a home holding it, runs configure
 * against the application context, and only then starts MainActivity as home, so any settings UI
 * that configure drives has finished first.
 */
package com.calvovio.launcher314.home

import android.accessibilityservice.AccessibilityService
import android.app.AppOpsManager
import android.app.StatusBarManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.SceneDriver
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.fingerDrag
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.setGestureAction
import com.calvovio.launcher314.services.AppDrawerAccessibilityService
import com.calvovio.launcher314.settings.allWithText
import com.calvovio.launcher314.settings.fromStart
import com.calvovio.launcher314.ui.home.LauncherWithDrawer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/** Records the status-bar expansions the gestures ask for. */
@Implements(StatusBarManager::class)
class RecordingStatusBarManager {
    /**
     * This replaces the real method under Robolectric and only records the request.
     */
    @Implementation
    fun expandNotificationsPanel() { expanded += "notifications" }

    /**
     * The list lives in a companion and survives across tests, so a test must clear it before
     * relying on it.
     */
    companion object { val expanded = mutableListOf<String>() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingStatusBarManager::class])
class LauncherWithDrawerTest {
    private lateinit var activity: ComponentActivity
    private lateinit var d: SceneDriver
    private val context: Context get() = activity

    /**
     * configure defaults to doing nothing, for tests that need no extra setup.
     */
    private fun start(configure: (Context) -> Unit = {}) {
        val app = ApplicationProvider.getApplicationContext<Context>()
        installApp(app, "com.a", "Alpha")
        saveHomeScreenData(app, HomeScreenData(apps = listOf(HomeScreenApp("com.a", 0))))
        configure(app)
        startMainActivity(asHome = true).let { (main, driver) -> activity = main; d = driver } // as the home launcher
        d.frames(10)
    }

    /**
     * The first semantics node is the root, and its bounds give the screen size.
     */
    private fun size() = d.nodes().first().boundsInRoot
    /**
     * A vertical drag through the screen's centre, with fromY and toY as fractions of its height:
     * 0.8 to 0.1 moves up by 70% of the screen.
     */
    private fun swipe(fromY: Float, toY: Float) {
        val x = size().width / 2
        d.drag(Offset(x, size().height * fromY), Offset(x, size().height * toY), steps = 8)
        d.advance(800)
    }
    /**
     * This point sits at 60% across and 45% down, away from cell 0, where the only app is.
     */
    private fun emptySpot() = Offset(size().width * 0.6f, size().height * 0.45f)
    /**
     * The two taps come with no advance between them, so they count as a double tap; 400 ms then
     * lets the action run.
     */
    private fun doubleTap(at: Offset) { d.tap(at); d.tap(at); d.advance(400) }

    @Test fun swipeUpOpensTheDrawerAndSwipeDownAtTheTopClosesIt() {
        // Swipe down is set to None so that the closing swipe runs no action of its own.
        start { setGestureAction(it, GestureId.SWIPE_DOWN, GestureAction.None) }
        assertNull(d.findText("Search"))
        swipe(0.8f, 0.1f)
        // In the open drawer, the search field sits within the top quarter of the screen.
        assertTrue(d.byText("Search").boundsInRoot.top < size().height / 4)
        swipe(0.2f, 0.95f)
        assertNull(d.findText("Search"))
    }

    @Test fun swipeDownWithTheNotificationsActionDispatchesIt() {
        RecordingStatusBarManager.expanded.clear()
        start { setGestureAction(it, GestureId.SWIPE_DOWN, GestureAction.OpenNotifications) }
        swipe(0.2f, 0.7f)
        assertEquals(listOf("notifications"), RecordingStatusBarManager.expanded)
        assertNull(d.findText("Search"))
    }

    /** Picks [item] in the double-tap card's menu under settings -> Home Screen Gestures, opened from the launcher icon. */
    private fun chooseForDoubleTap(item: String) {
        // second is the settings screen's SceneDriver.
        val s = fromStart("Home Screen Gestures").second
        // Scrolled to the end of the settings, where the double-tap card is the last one.
        s.fingerDrag(Offset(6f, 400f), Offset(6f, 100f)); s.frames(20)
        // The last "Nothing" on the screen belongs to the double-tap card.
        s.click(s.allWithText("Nothing").last()); s.frames(10)
        s.clickText(item); s.frames(10)
    }

    @Test fun doubleTapSetToLockScreenInSettingsCallsTheService() {
        val service = Robolectric.buildService(AppDrawerAccessibilityService::class.java).create().get()
        // onServiceConnected is protected, so it is called through reflection, standing in for the
        // system binding the service.
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        start { chooseForDoubleTap("Lock screen") }
        doubleTap(emptySpot())
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).globalActionsPerformed)
        service.onDestroy()
    }

    @Test fun doubleTapSetToRecentAppsInSettingsShowsTheOverlayWhichWithoutUsageAccessOffersTheGrant() {
        start {
            chooseForDoubleTap("Recent apps")
            // MODE_ERRORED denies usage access, so the recents overlay offers the grant button
            // instead of a list.
            shadowOf(it.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), it.packageName, AppOpsManager.MODE_ERRORED)
        }
        doubleTap(emptySpot())
        d.clickText("Grant Usage Access")
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity.application).nextStartedActivity?.action)
    }

    @Test fun recentsOverlayWithUsageAccessListsRecentApps() {
        start {
            installApp(it, "com.b", "Beta")
            setGestureAction(it, GestureId.DOUBLE_TAP, GestureAction.RecentApps)
            shadowOf(it.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), it.packageName, AppOpsManager.MODE_ALLOWED)
            val stats = UsageStats()
            // UsageStats has no public setters, so its fields are set by reflection: Beta was last
            // used 1 s ago, inside a window from 60 s ago to 1 s ago.
            ReflectionHelpers.setField(stats, "mPackageName", "com.b")
            val now = System.currentTimeMillis()
            ReflectionHelpers.setField(stats, "mLastTimeUsed", now - 1000)
            ReflectionHelpers.setField(stats, "mBeginTimeStamp", now - 60_000)
            ReflectionHelpers.setField(stats, "mEndTimeStamp", now - 1000)
            shadowOf(it.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats)
        }
        doubleTap(emptySpot())
        assertNull(d.findText("Grant Usage Access"))
        assertNotNull(d.findText("Beta"))
    }
}
