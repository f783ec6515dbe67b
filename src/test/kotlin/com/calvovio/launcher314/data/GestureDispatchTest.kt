/*
 * Tests dispatch(action, context, ui) for each GestureAction under Robolectric, along with how
 * gesture settings are stored. A StatusBarManager shadow records panel requests in a companion
 * list, which is cleared before each test. UI actions are recorded by a GestureUiCallbacks stub.
 * The lock action is checked against AppDrawerAccessibilityService before and after the service is
 * connected. The app action is checked through a shadow-installed package, its started activity
 * and its launch count.
 */
package com.calvovio.launcher314.data

import android.app.Application
import android.accessibilityservice.AccessibilityService
import android.app.StatusBarManager
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.services.AppDrawerAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records the status bar panels asked for. */
@Implements(StatusBarManager::class)
class RecordingStatusBarManager {
    @Implementation fun expandNotificationsPanel() { calls += "notifications" }
    @Implementation fun expandSettingsPanel() { calls += "quick settings" }

    /**
     * The companion list outlives each test instance, so reset() clears it.
     */
    companion object { val calls = mutableListOf<String>() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingStatusBarManager::class])
class GestureDispatchTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val uiCalls = mutableListOf<String>()
    /**
     * The stub records which UI callback ran, in order.
     */
    private val ui = object : GestureUiCallbacks {
        override fun openDrawer() { uiCalls += "drawer" }
        override fun showRecentApps() { uiCalls += "recents" }
    }

    @Before fun reset() = RecordingStatusBarManager.calls.clear()

    @Test fun eachActionDoesWhatItsNameSays() {
        // None must touch neither the UI nor the status bar.
        dispatch(GestureAction.None, context, ui)
        assertTrue(uiCalls.isEmpty() && RecordingStatusBarManager.calls.isEmpty())

        dispatch(GestureAction.OpenDrawer, context, ui)
        dispatch(GestureAction.RecentApps, context, ui)
        assertEquals(listOf("drawer", "recents"), uiCalls)

        dispatch(GestureAction.OpenNotifications, context, ui)
        dispatch(GestureAction.OpenQuickSettings, context, ui)
        assertEquals(listOf("notifications", "quick settings"), RecordingStatusBarManager.calls)
    }

    @Test fun lockScreenGoesThroughTheAccessibilityServiceOnceItRuns() {
        // This dispatch happens before any service exists, so it performs nothing.
        dispatch(GestureAction.LockScreen, context, ui)
        val service = Robolectric.setupService(AppDrawerAccessibilityService::class.java)
        // Setting up the service alone does not make it receive actions.
        assertTrue(shadowOf(service).globalActionsPerformed.isEmpty())
        // onServiceConnected is protected, so it is called through reflection; after this, the
        // lock action reaches the service.
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        dispatch(GestureAction.LockScreen, context, ui)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).globalActionsPerformed)
        service.onDestroy()
    }

    @Test fun pickedAppIsLaunchedAndCounted() {
        context.installLauncherApp("com.example.camera", "Camera")
        // For LaunchApp, the count is keyed by the plain package name.
        dispatch(GestureAction.LaunchApp("com.example.camera"), context, ui)
        assertEquals("com.example.camera", shadowOf(context).nextStartedActivity.component?.packageName)
        assertEquals(1, getLaunchCounts(context)["com.example.camera"])
    }

    @Test fun storedActionsComeBackAndNoneTurnsTheGestureOff() {
        // By default, swipe up opens the drawer and double tap is off.
        assertEquals(GestureAction.OpenDrawer, getGestureAction(context, GestureId.SWIPE_UP))
        assertFalse(getGestureEnabled(context, GestureId.DOUBLE_TAP))

        // Storing an action turns the gesture on, and the action reads back equal, including its
        // second value.
        setGestureAction(context, GestureId.DOUBLE_TAP, GestureAction.LaunchApp("com.example.camera", 10L))
        assertEquals(GestureAction.LaunchApp("com.example.camera", 10L), getGestureAction(context, GestureId.DOUBLE_TAP))
        assertTrue(getGestureEnabled(context, GestureId.DOUBLE_TAP))

        // Storing None turns the gesture off.
        setGestureAction(context, GestureId.SWIPE_UP, GestureAction.None)
        assertFalse(getGestureEnabled(context, GestureId.SWIPE_UP))
        setGestureAction(context, GestureId.SWIPE_DOWN, GestureAction.OpenQuickSettings)
        assertEquals(GestureAction.OpenQuickSettings, getGestureAction(context, GestureId.SWIPE_DOWN))
    }
}
