/*
 * Tests the static helpers of AppDrawerAccessibilityService under Robolectric. lockScreen succeeds
 * only while a service instance is connected. The settings, app-info and uninstall helpers each
 * start the matching system intent. The connected state is entered by calling the service's
 * protected onServiceConnected through reflection and left through onUnbind.
 */
package com.calvovio.launcher314.helpers

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.services.AppDrawerAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDrawerAccessibilityServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test fun lockScreenWithoutTheServiceDoesNothing() {
        // With no connected instance, lockScreen returns false and starts no activity in its
        // place.
        assertFalse(AppDrawerAccessibilityService.lockScreen(context))
        assertEquals(null, shadowOf(context).nextStartedActivity)
    }

    @Test fun lockScreenGoesThroughTheConnectedServiceUntilItIsUnbound() {
        val controller = Robolectric.buildService(AppDrawerAccessibilityService::class.java).create()
        val service = controller.get()
        // Reflection reaches the protected callback, which Robolectric's create() does not run,
        // since create() only calls onCreate.
        AppDrawerAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        assertTrue(AppDrawerAccessibilityService.lockScreen(context))
        // The service's shadow records each global action it performed. Exactly one lock-screen
        // action is expected.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).globalActionsPerformed)

        // After unbinding, lockScreen fails again. The controller is destroyed only after that
        // check.
        service.onUnbind(Intent())
        assertFalse(AppDrawerAccessibilityService.lockScreen(context))
        controller.destroy()
    }

    @Test fun settingsAndAppActionsOpenTheSystemScreens() {
        AppDrawerAccessibilityService.openAccessibilitySettings(context)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(context).nextStartedActivity.action)
        openAppInfo(context, "com.example.mail")
        // The app-info screen is addressed by a "package:" URI built from the package name.
        shadowOf(context).nextStartedActivity.let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:com.example.mail", it.dataString)
        }
        context.uninstallApp("com.example.mail")
        // Uninstalling starts ACTION_DELETE.
        assertEquals(Intent.ACTION_DELETE, shadowOf(context).nextStartedActivity.action)
    }
}
