package com.calvovio.launcher314.data

/**
 * What a home gesture does. LaunchApp is the app chosen in the gesture app picker.
 */
sealed class GestureAction {
    data object None : GestureAction()
    data object OpenDrawer : GestureAction()
    data object OpenNotifications : GestureAction()
    data object OpenQuickSettings : GestureAction()
    data object RecentApps : GestureAction()
    data object LockScreen : GestureAction()
    data class LaunchApp(val packageName: String, val userSerial: Long? = null) : GestureAction()
}
